/*
 * Stand-in for the app's servers: the one listener (HTTPS on 127.0.0.1:443, HTTP on 127.0.0.1:80)
 * that the stand-ins of this package hang their handlers on. The host setting (stubs/hosts and the
 * keystore that the build makes) sends the app's placeholder host names here.
 */
package com.mitevia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StandInServers {

    /*
     * The state lives in the system properties: Robolectric may load this class once per sandbox,
     * but the ports can be bound only once per JVM.
     */
    private static final String HANDLERS = "mitevia.stubs.handlers";
    private static final String SERVERS = "mitevia.stubs.servers";

    private StandInServers() {
    }

    /**
     * Binds both ports the first time in this JVM; later calls do nothing. The certificate is the
     * key entry of the trust store the JVM is given (javax.net.ssl.trustStore).
     */
    public static synchronized void start() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(SERVERS) != null) {
                return;
            }
            Map<String, HttpHandler> handlers = new ConcurrentHashMap<>();
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            List<HttpServer> servers = new CopyOnWriteArrayList<>(List.of(https, http));
            for (HttpServer server : servers) {
                server.createContext("/", exchange -> dispatch(handlers, exchange));
                server.setExecutor(Executors.newCachedThreadPool(task -> {
                    Thread thread = new Thread(task, "stand-in-server");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
            }
            System.getProperties().put(HANDLERS, handlers);
            System.getProperties().put(SERVERS, servers);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized void stop() {
        synchronized (System.getProperties()) {
            List<HttpServer> servers = (List<HttpServer>) System.getProperties().remove(SERVERS);
            System.getProperties().remove(HANDLERS);
            if (servers != null) {
                servers.forEach(server -> server.stop(0));
            }
        }
    }

    /**
     * Answers the requests for this host whose path starts with pathPrefix; the longest prefix
     * wins. Starts the listener if it isn't running.
     */
    @SuppressWarnings("unchecked")
    public static void handle(String host, String pathPrefix, HttpHandler handler) throws Exception {
        start();
        ((Map<String, HttpHandler>) System.getProperties().get(HANDLERS)).put(host + pathPrefix, handler);
    }

    private static void dispatch(Map<String, HttpHandler> handlers, HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String target = host + exchange.getRequestURI().getPath();
        String best = null;
        for (String key : handlers.keySet()) {
            if (target.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        try {
            if (best == null) {
                send(exchange, 404, "");
            } else {
                handlers.get(best).handle(exchange);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    public static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A store file of the stand-ins, shipped beside them (e.g. "sports.json").
     */
    public static String read(String name) throws IOException {
        try (InputStream in = StandInServers.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The objects of a JSON array (none for null). */
    public static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /** The names of a JSON object's members. */
    public static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    /**
     * The request's query as it was sent: a phone's stack percent-encodes it, the JDK's sends
     * UTF-8 bytes as they are, which the server reads as ISO-8859-1.
     */
    public static String query(HttpExchange exchange) {
        String raw = exchange.getRequestURI().getRawQuery();
        return raw == null ? null : new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /**
     * The parameters of the request: its query and, for a form body, the body's fields; the raw
     * body is under the key "".
     */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String form = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded") ? body : "";
        for (String pair : (query(exchange) + "&" + form).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        params.put("", body);
        return params;
    }
}
