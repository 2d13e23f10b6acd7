/*
 * Stand-in for the push-topics server (api.news-portal.example /v1/). Its store (topics.json)
 * holds the categories of notification topics, each topic with its weight (1 first):
 *   POST   /v1/top-topics       topics=all (or a count)  -> {topics: the topics by weight}
 *   POST   /v1/category-topics                           -> [the categories with their topics]
 * Every request must carry an apiKey (its value isn't checked).
 */
package com.mitevia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicsServer {

    private static JSONArray categories;

    private TopicsServer() {
    }

    public static synchronized void start() throws Exception {
        categories = new JSONObject(StandInServers.read("topics.json")).getJSONArray("categories");
        StandInServers.handle("api.news-portal.example", "/v1/", TopicsServer::serve);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = StandInServers.params(exchange);
            String path = exchange.getRequestURI().getPath();
            if (!params.containsKey("apiKey")) {
                StandInServers.send(exchange, 401, new JSONObject().put("message", "apiKey required").toString());
            } else if (path.equals("/v1/top-topics")) {
                List<JSONObject> topics = new ArrayList<>();
                for (int i = 0; i < categories.length(); i++) {
                    JSONArray each = categories.getJSONObject(i).getJSONArray("topics");
                    for (int j = 0; j < each.length(); j++) {
                        topics.add(each.getJSONObject(j));
                    }
                }
                topics.sort((a, b) -> a.optInt("weight") - b.optInt("weight"));
                String count = params.getOrDefault("topics", "all");
                int limit = count.equals("all") ? topics.size() : Math.min(Integer.parseInt(count), topics.size());
                StandInServers.send(exchange, 200, new JSONObject().put("topics", new JSONArray(topics.subList(0, limit))).toString());
            } else if (path.equals("/v1/category-topics")) {
                StandInServers.send(exchange, 200, categories.toString());
            } else {
                StandInServers.send(exchange, 404, "");
            }
        } catch (JSONException | NumberFormatException e) {
            StandInServers.send(exchange, 400, String.valueOf(e));
        }
    }
}
