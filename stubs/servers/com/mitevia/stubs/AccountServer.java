/*
 * Stand-in for the account server (api.account.example): the user API of the sign-in service and
 * the publisher's subscription, device and newsletter scripts. Its store (account.json) holds the
 * users, each with the token of their session, profile, custom fields, subscription (null: none,
 * unpaid), registered devices and newsletter groups, and the custom fields a new user gets. Sign-in
 * itself isn't rebuilt: a session is a stored user's token, which the sign-in screen's calls hand out.
 *   POST /id/api/v1/identity/login     email, password   the user's token, or 401 with the refusal
 *   POST /id/api/v1/identity/register  email, password   adds a user (no subscription): its token
 *   POST /api/v3/user/get, GET /api/v3/publisher/user/update  (Authorization: Bearer <token>) the user
 *   POST /camus_id.php action=updateUser (Authorization)       changes profile and custom fields
 *   POST /camus_id.php action=getDevices|deleteDevice          the user's devices
 *   POST /camus_id.php action=isSuscribe, uid                  "OK" with a subscription
 *   POST /auth.php  uid, macAddr, name                         the licence check: without a
 *        subscription it refuses (403); with one it admits a known device or a new one up to the
 *        subscription's device limit ("OK", or "authorized" for a today-only subscription)
 *   GET  /api/v3/publisher/gdpr/delete?uid                     deletes the user
 *   POST /mailchimp/tasks.php action=check|update, email[, groups] the newsletter groups
 */
package com.mitevia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountServer {

    public static final String HOST = "api.account.example";

    private static JSONArray users;
    private static JSONArray fields;

    private AccountServer() {
    }

    /**
     * Starts it with the store as shipped (again, if it ran before).
     */
    public static synchronized void start() throws Exception {
        JSONObject store = new JSONObject(StandInServers.read("account.json"));
        users = store.getJSONArray("users");
        fields = store.getJSONArray("custom_fields");
        StandInServers.handle(HOST, "/", AccountServer::serve);
    }

    /**
     * The stored record of a user, as the server keeps it, or null.
     */
    public static synchronized JSONObject user(String key, String value) {
        for (int i = 0; users != null && i < users.length(); i++) {
            if (value != null && value.equals(users.optJSONObject(i).optString(key, null))) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Whether the user's subscription covers the edition of that day (the e-paper server asks
     * before it hands out a PDF).
     */
    public static synchronized boolean entitled(String uid, LocalDate edition) {
        JSONObject user = user("uid", uid);
        JSONObject subscription = user != null ? user.optJSONObject("subscription") : null;
        return subscription != null && (!subscription.optBoolean("todayOnly") || edition.equals(LocalDate.now()));
    }

    private static synchronized void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = StandInServers.params(exchange);
            String path = exchange.getRequestURI().getPath();
            String action = params.getOrDefault("action", "");
            JSONObject session = user("token", String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", ""));
            JSONObject user = user("uid", params.get("uid"));
            JSONObject answer = null;
            int status = 200;
            if (path.equals("/api/v3/user/get") || path.equals("/api/v3/publisher/user/update") || action.equals("updateUser")) {
                if (session == null || (params.containsKey("uid") && session != user)) {
                    status = 401;
                    answer = new JSONObject().put("code", 401).put("message", "Access denied");
                } else {
                    for (String key : params.keySet()) {
                        if (action.equals("updateUser") && !key.isEmpty() && !key.equals("action") && !key.equals("uid")) {
                            update(session, key, params.get(key));
                        }
                    }
                    answer = new JSONObject().put("code", 0).put("user", profile(session));
                }
            } else if (path.startsWith("/id/api/v1/identity/")) {
                JSONObject reader = user("email", params.get("email"));
                String password = params.getOrDefault("password", "");
                if (path.endsWith("/register") && reader == null && params.getOrDefault("email", "").contains("@") && password.length() >= 6) {
                    users.put(reader = new JSONObject().put("uid", "PNI" + UUID.randomUUID().toString().substring(0, 8)).put("token", UUID.randomUUID().toString())
                            .put("email", params.get("email")).put("password", password).put("first_name", "").put("last_name", "").put("personal_name", "")
                            .put("image", "").put("custom_fields", new JSONArray(fields.toString())).put("subscription", JSONObject.NULL)
                            .put("devices", new JSONArray()).put("newsletters", new JSONArray()));
                } else if (path.endsWith("/register")) {
                    reader = null;
                    password = null;
                }
                if (reader == null || !reader.optString("password").equals(password)) {
                    status = path.endsWith("/register") ? 400 : 401;
                    answer = new JSONObject().put("message", path.endsWith("/register") ? "No se pudo crear la cuenta: el correo ya existe o no es válido, o la contraseña tiene menos de 6 caracteres" : "Correo o contraseña incorrectos");
                } else {
                    answer = new JSONObject().put("access_token", reader.getString("token")).put("token_type", "Bearer").put("expires_in", 3600);
                }
            } else if (path.equals("/api/v3/publisher/gdpr/delete")) {
                answer = new JSONObject().put("code", user != null ? 0 : 404);
                for (int i = 0; user != null && i < users.length(); i++) {
                    if (users.optJSONObject(i) == user) {
                        users.remove(i);
                    }
                }
            } else if (path.equals("/mailchimp/tasks.php")) {
                JSONObject reader = user("email", params.get("email"));
                if (reader != null && action.equals("update")) {
                    reader.put("newsletters", new JSONArray(params.getOrDefault("groups", "").isEmpty() ? new String[0] : params.get("groups").split(",")));
                }
                answer = new JSONObject().put("groups", reader != null ? reader.getJSONArray("newsletters") : new JSONArray());
            } else if (user == null) {
                status = 404;
                answer = new JSONObject().put("msg", "unknown user").put("status", "error");
            } else if (path.equals("/auth.php") && user.isNull("subscription")) {
                status = 403;
                answer = new JSONObject().put("msg", "Subscription required").put("status", "error");
            } else if (path.equals("/auth.php")) {
                answer = new JSONObject().put("msg", authorize(user, params.get("macAddr"), params.get("name"))).put("status", "ok");
            } else if (action.equals("isSuscribe")) {
                answer = new JSONObject().put("msg", user.isNull("subscription") ? "Subscription required" : "OK").put("status", "ok");
            } else if (action.equals("getDevices")) {
                answer = new JSONObject().put("msg", "OK").put("status", "ok").put("data", new JSONObject().put("devices", user.getJSONArray("devices")));
            } else if (action.equals("deleteDevice")) {
                JSONArray devices = user.getJSONArray("devices");
                String msg = "device not found";
                for (int i = devices.length() - 1; i >= 0; i--) {
                    if (devices.getJSONObject(i).optString("macAddr").equals(params.get("macAddr"))) {
                        devices.remove(i);
                        msg = "removed device";
                    }
                }
                answer = new JSONObject().put("msg", msg).put("status", "ok");
            }
            StandInServers.send(exchange, answer != null ? status : 404, answer != null ? answer.toString() : "");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * The licence check of an e-paper download on a subscriber's device: refused for a new device
     * once the subscription's devices are all taken.
     */
    private static String authorize(JSONObject user, String macAddr, String name) throws JSONException {
        JSONObject subscription = user.getJSONObject("subscription");
        JSONArray devices = user.getJSONArray("devices");
        JSONObject device = null;
        for (int i = 0; i < devices.length(); i++) {
            device = devices.getJSONObject(i).optString("macAddr").equals(macAddr) ? devices.getJSONObject(i) : device;
        }
        if (device == null && devices.length() >= subscription.optInt("devices", 1)) {
            return "max concurrent sessions reached";
        }
        if (device == null) {
            devices.put(device = new JSONObject().put("macAddr", macAddr).put("name", name));
        }
        device.put("lastSeen", LocalDate.now().toString());
        return subscription.optBoolean("todayOnly") ? "authorized for today's edition" : "OK";
    }

    private static void update(JSONObject user, String key, String value) throws JSONException {
        if (key.matches("first_name|last_name|personal_name|image")) {
            user.put(key, value);
            return;
        }
        JSONArray fields = user.getJSONArray("custom_fields");
        for (int i = 0; i < fields.length(); i++) {
            if (fields.getJSONObject(i).getString("fieldName").equals(key)) {
                fields.getJSONObject(i).put("value", value);
                return;
            }
        }
        fields.put(new JSONObject().put("fieldName", key).put("value", value).put("title", key).put("dataType", "TEXT").put("options", new JSONArray()));
    }

    private static JSONObject profile(JSONObject user) throws JSONException {
        JSONObject profile = new JSONObject();
        for (String key : new String[]{"uid", "email", "first_name", "last_name", "personal_name", "image", "custom_fields"}) {
            profile.put(key, user.get(key));
        }
        return profile;
    }
}
