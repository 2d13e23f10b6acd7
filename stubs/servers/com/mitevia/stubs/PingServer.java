/*
 * Stand-in for the audience-measurement ping (ping.vendor.example, POST / with the mark's form):
 * it takes the hit and answers 200 with nothing; the app doesn't read the answer.
 */
package com.mitevia.stubs;

public final class PingServer {

    private PingServer() {
    }

    public static void start() throws Exception {
        StandInServers.handle("ping.vendor.example", "/", exchange -> StandInServers.send(exchange, 200, ""));
    }
}
