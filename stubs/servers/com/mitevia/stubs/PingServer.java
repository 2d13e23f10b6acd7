/*
 * Stand-in for the audience-measurement ping (ping.vendor.example, POST / with the mark's form):
 * it keeps each form it receives, decoded, in order, and answers 200 with nothing; the app doesn't
 * read the answer.
 */
package com.mitevia.stubs;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PingServer {

    /**
     * The forms received, oldest first, each as its names and values.
     */
    public static final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    private PingServer() {
    }

    public static void start() throws Exception {
        StandInServers.handle("ping.vendor.example", "/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] nameValue = pair.split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
            received.add(form);
            StandInServers.send(exchange, 200, "");
        });
    }
}
