/*
 * Stand-in for the audience-measurement ping (ping.vendor.example, POST / with the mark's form):
 * it keeps each form it receives, decoded, in order, and answers 200 with nothing; the app doesn't
 * read the answer.
 */
package com.mitevia.stubs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PingServer {

    /**
     * The forms received, oldest first, each as its names and values (StandInServers.params).
     */
    public static final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    private PingServer() {
    }

    public static void start() throws Exception {
        StandInServers.handle("ping.vendor.example", "/", exchange -> {
            received.add(StandInServers.params(exchange));
            StandInServers.send(exchange, 200, "");
        });
    }
}
