/*
 * Stand-in for the audience-measurement ping (ping.vendor.example, POST / with the mark's form):
 * it keeps each form it receives, in order, and answers 200 with nothing; the app doesn't read
 * the answer.
 */
package com.mitevia.stubs;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PingServer {

    /**
     * The forms received, oldest first.
     */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    private PingServer() {
    }

    public static void start() throws Exception {
        StandInServers.handle("ping.vendor.example", "/", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            StandInServers.send(exchange, 200, "");
        });
    }
}
