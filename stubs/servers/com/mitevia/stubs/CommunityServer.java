/*
 * Stand-in for the community (debates and comments) API at https://api.community.example/api/.
 * Its store (community.json) holds users, groups (debates with their positions and the users'
 * votes, or comment threads of an article) and the arguments written in them; counts, leading
 * positions, participants and rankings are worked out from it. The session is the account's: a
 * bearer token that the account stand-in (AccountServer) knows names the community user of that
 * account's uid (made from the account's name on first sight). A body holds one item as
 * {data: {resource}} and a page of a list as {data: {list, page, total}}:
 *   GET groups/{slug}, users/{slug, hash_id or me}, widgets/{article id}?sort=
 *   PUT users/me                         (Authorization: Bearer <the account token>; the slug is
 *                                        made lower case with hyphens)
 *   POST groups/{slug}/arguments {content, position}  (Authorization) what the debate page's
 *                                        script sends when the reader writes an argument
 *   GET groups?q=&group_type=, users?q=, users/index/trending, users/{slug}/messages?group_type=&is_reply=
 *   GET notifications                    (Authorization) what others wrote in the groups where the
 *                                        reader wrote: group_reply for a reply, else group_follow_argument
 * Lists take page (from 1), limit (10) and sort ("-score", "-created_at", "+created_at"); the
 * client type (type=CLIENT) is not checked.
 */
package com.mitevia.stubs;

import static com.mitevia.stubs.StandInServers.keys;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommunityServer {

    private static JSONArray users;
    private static JSONArray groups;
    private static JSONArray arguments;

    private CommunityServer() {
    }

    public static synchronized void start() throws Exception {
        JSONObject store = new JSONObject(StandInServers.read("community.json"));
        users = store.getJSONArray("users");
        groups = store.getJSONArray("groups");
        arguments = store.getJSONArray("arguments");
        StandInServers.handle("api.community.example", "/api/", CommunityServer::serve);
    }

    private static synchronized void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = StandInServers.params(exchange);
            String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
            String token = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
            JSONObject me = member(AccountServer.user("token", token));
            Object answer;
            if (me == null && !exchange.getRequestMethod().equals("GET")) {
                StandInServers.send(exchange, 401, new JSONObject().put("message", "Unauthenticated").toString());
                return;
            }
            if (exchange.getRequestMethod().equals("POST") && path.length == 3 && path[0].equals("groups") && path[2].equals("arguments")
                    && find(groups, g -> g.getString("slug").equals(path[1])) != null) {
                JSONObject written = new JSONObject(params.get(""));
                JSONObject argument = new JSONObject().put("id", arguments.length() + 1).put("group", path[1]).put("author", me.getString("slug"))
                        .put("position", written.optInt("position")).put("content", written.getString("content")).put("score", 0)
                        .put("created_at", now());
                arguments.put(argument);
                answer = resource(argument(argument));
            } else if (exchange.getRequestMethod().equals("PUT") && path.length == 2 && path[0].equals("users") && path[1].equals("me")) {
                JSONObject changes = new JSONObject(params.get(""));
                String slug = changes.optString("slug", me.getString("slug")).trim().toLowerCase().replaceAll("\\s+", "-");
                if (find(users, u -> u != me && u.optString("slug").equals(slug)) != null) {
                    StandInServers.send(exchange, 422, new JSONObject().put("message", "The slug has already been taken").toString());
                    return;
                }
                for (String key : new String[]{"first_name", "last_name", "description", "image_url"}) {
                    me.put(key, changes.opt(key));
                }
                renameAuthor(me.getString("slug"), slug);
                answer = resource(user(me.put("slug", slug)));
            } else if (path.length == 1 && path[0].equals("notifications")) {
                if (me == null) {
                    StandInServers.send(exchange, 401, new JSONObject().put("message", "Unauthenticated").toString());
                    return;
                }
                List<String> mine = new ArrayList<>();
                for (JSONObject argument : all(arguments, a -> a.getString("author").equals(me.getString("slug")))) {
                    mine.add(argument.getString("group"));
                }
                answer = page(params, all(arguments, a -> !a.getString("author").equals(me.getString("slug")) && mine.contains(a.getString("group"))),
                        a -> new JSONObject().put("id", a.getInt("id")).put("notify_type", a.optBoolean("is_reply") ? "group_reply" : "group_follow_argument")
                                .put("user", authorOf(a)).put("group", argument(a).getJSONObject("group")).put("created_at", a.getString("created_at")));
            } else if (path.length == 1 && path[0].equals("groups")) {
                String q = params.getOrDefault("q", "").toLowerCase();
                String type = params.getOrDefault("group_type", "");
                answer = page(params, all(groups, g -> g.getString("name").toLowerCase().contains(q) && (type.isEmpty() || type.equals(g.getString("group_type")))), CommunityServer::group);
            } else if (path.length == 1 && path[0].equals("users")) {
                String q = params.getOrDefault("q", "").toLowerCase();
                answer = page(params, all(users, u -> (fullName(u) + " " + u.getString("slug")).toLowerCase().contains(q)), CommunityServer::user);
            } else if (path.length == 3 && path[0].equals("users") && path[1].equals("index") && path[2].equals("trending")) {
                params.put("sort", "-score");
                answer = page(params, all(users, u -> true), CommunityServer::user);
            } else if (path.length == 3 && path[0].equals("users") && path[2].equals("messages")) {
                String type = params.getOrDefault("group_type", "");
                boolean replies = params.getOrDefault("is_reply", "false").equals("true");
                answer = page(params, all(arguments, a -> a.getString("author").equals(path[1]) && (type.isEmpty() || type.equals(groupOf(a).getString("group_type")))
                        && (!replies || a.optBoolean("is_reply"))), CommunityServer::argument);
            } else if (path.length == 2 && path[0].equals("users")) {
                JSONObject user = path[1].equals("me") ? me : find(users, u -> u.getString("slug").equals(path[1]) || u.getString("hash_id").equals(path[1]));
                answer = user != null ? resource(user(user)) : null;
            } else if (path.length == 2 && path[0].equals("groups")) {
                JSONObject group = find(groups, g -> g.getString("slug").equals(path[1]));
                answer = group != null ? resource(group(group)) : null;
            } else if (path.length == 2 && path[0].equals("widgets")) {
                JSONObject group = find(groups, g -> g.getString("content_id").equals(path[1]));
                answer = group != null ? resource(widget(group, params.getOrDefault("sort", "-created_at"))) : null;
            } else {
                answer = null;
            }
            StandInServers.send(exchange, answer != null ? 200 : 404, new JSONObject().put("data", answer != null ? answer : new JSONObject()).toString());
        } catch (JSONException | RuntimeException e) {
            StandInServers.send(exchange, 400, JSONObject.quote(String.valueOf(e)));
        }
    }

    private interface View {
        JSONObject of(JSONObject stored) throws JSONException;
    }

    private static JSONObject resource(JSONObject item) throws JSONException {
        return new JSONObject().put("resource", item);
    }

    /**
     * The page asked for of the sorted items, each shown through view.
     */
    private static JSONObject page(Map<String, String> params, List<JSONObject> items, View view) throws JSONException {
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject item : items) {
            shown.add(view.of(item));
        }
        String sort = params.getOrDefault("sort", "-created_at");
        Comparator<JSONObject> order = Comparator.comparing(item -> item.optString("created_at"));
        if (sort.endsWith("score")) {
            order = Comparator.comparingInt(item -> item.optInt("score"));
        }
        shown.sort(sort.startsWith("-") ? order.reversed() : order);
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int limit = Integer.parseInt(params.getOrDefault("limit", "10"));
        int from = Math.min((page - 1) * limit, shown.size());
        return new JSONObject().put("list", new JSONArray(shown.subList(from, Math.min(from + limit, shown.size()))))
                .put("page", page).put("limit", limit).put("total", shown.size());
    }

    private static JSONObject user(JSONObject stored) throws JSONException {
        int written = 0;
        int upvotes = 0;
        for (JSONObject argument : all(arguments, a -> a.getString("author").equals(stored.getString("slug")))) {
            written++;
            upvotes += argument.optInt("score");
        }
        JSONObject user = new JSONObject(stored.toString()).put("full_name", fullName(stored)).put("arguments_count", written)
                .put("upvotes", upvotes).put("score", stored.optInt("points"));
        user.remove("uid");
        if (!user.has("image_url")) {
            user.put("image_url", "https://api.community.example/avatars/" + stored.getString("slug") + ".jpg");
        }
        return user;
    }

    private static JSONObject group(JSONObject stored) throws JSONException {
        JSONArray positions = stored.getJSONArray("positions");
        int[] votes = new int[positions.length()];
        JSONObject cast = stored.getJSONObject("votes");
        for (String voter : keys(cast)) {
            votes[cast.getInt(voter)]++;
        }
        int total = cast.length();
        int leading = 0;
        for (int i = 0; i < votes.length; i++) {
            leading = votes[i] > votes[leading] ? i : leading;
        }
        JSONArray participants = new JSONArray();
        List<JSONObject> written = all(arguments, a -> a.getString("group").equals(stored.getString("slug")));
        for (JSONObject argument : written) {
            JSONObject author = authorOf(argument);
            if (!participants.toString().contains(author.getString("hash_id"))) {
                participants.put(author);
            }
        }
        JSONObject group = new JSONObject(stored.toString()).put("votes_count", total).put("arguments_count", written.size())
                .put("score", total + written.size()).put("users", participants)
                .put("vote_position", votes.length > 0 ? positions.getString(leading) : "")
                .put("vote_percentage", total > 0 ? 100 * votes[leading] / total : 0);
        group.remove("votes");
        if (!group.has("image_url")) {
            group.put("image_url", "https://api.community.example/images/" + stored.getString("slug") + ".jpg");
        }
        return group;
    }

    private static JSONObject argument(JSONObject stored) throws JSONException {
        JSONObject group = groupOf(stored);
        return new JSONObject(stored.toString()).put("status", "published").put("author", authorOf(stored))
                .put("group", new JSONObject().put("name", group.getString("name")).put("slug", group.getString("slug")).put("group_type", group.getString("group_type")));
    }

    /**
     * What an article's widget shows: a debate as the widget's HTML (result, positions, the
     * arguments in the order asked), or a comment thread with its comments.
     */
    private static JSONObject widget(JSONObject stored, String sort) throws JSONException {
        JSONObject group = group(stored);
        Map<String, String> order = new HashMap<>(Map.of("sort", sort, "limit", "50"));
        JSONArray written = page(order, all(arguments, a -> a.getString("group").equals(stored.getString("slug"))), CommunityServer::argument).getJSONArray("list");
        JSONObject widget = new JSONObject().put("group_type", group.getString("group_type")).put("name", group.getString("name")).put("slug", group.getString("slug"));
        if (!group.getString("group_type").equals("Debate")) {
            return widget.put("direct_url", "https://www.news-portal.example/comunidad/" + group.getString("slug"))
                    .put("contributions_count", written.length()).put("listComments", written)
                    .put("content", "<span class=\"FojOG\">" + group.getJSONArray("users").length() + "</span>");
        }
        StringBuilder html = new StringBuilder("<div class=\"show-result\"><span>" + group.getInt("votes_count") + " votos</span></div>");
        JSONArray positions = group.getJSONArray("positions");
        for (int i = 0; i < positions.length(); i++) {
            html.append("<div class=\"RW").append(i).append("\">").append(positions.getString(i)).append("</div>");
        }
        for (int i = 0; i < written.length(); i++) {
            JSONObject argument = written.getJSONObject(i);
            html.append("<div class=\"author-box\"><img src=\"").append(argument.getJSONObject("author").getString("image_url"))
                    .append("\"><a class=\"link\" target=\"_self\" rel=\"nofollow\">").append(argument.getJSONObject("author").getString("full_name"))
                    .append("</a><span class=\"[object Object]\">").append(argument.getString("content"))
                    .append("</span><a class=\"link_arguments_read_more\">Leer más</a></div>");
        }
        return widget.put("content", html.toString());
    }

    /**
     * The community user of an account (by its uid), added from the account's name the first time.
     */
    private static JSONObject member(JSONObject account) throws JSONException {
        if (account == null) {
            return null;
        }
        JSONObject member = find(users, u -> u.optString("uid").equals(account.getString("uid")));
        if (member == null) {
            String name = (account.optString("first_name") + " " + account.optString("last_name")).trim();
            member = new JSONObject().put("id", users.length() + 1).put("hash_id", "u" + account.getString("uid").toLowerCase())
                    .put("slug", name.toLowerCase().replaceAll("\\s+", "-")).put("first_name", account.optString("first_name"))
                    .put("last_name", account.optString("last_name")).put("points", 0).put("uid", account.getString("uid"))
                    .put("created_at", now());
            users.put(member);
        }
        return member;
    }

    /**
     * Now as the store's dates are written (milliseconds, UTC).
     */
    private static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
    }

    private static void renameAuthor(String from, String to) throws JSONException {
        for (JSONObject argument : all(arguments, a -> a.getString("author").equals(from))) {
            argument.put("author", to);
        }
        for (JSONObject group : all(groups, g -> g.getJSONObject("votes").has(from))) {
            group.getJSONObject("votes").put(to, group.getJSONObject("votes").remove(from));
        }
    }

    private static JSONObject authorOf(JSONObject argument) throws JSONException {
        JSONObject user = user(find(users, u -> u.getString("slug").equals(argument.getString("author"))));
        return new JSONObject().put("hash_id", user.getString("hash_id")).put("slug", user.getString("slug"))
                .put("full_name", user.getString("full_name")).put("image_url", user.getString("image_url"));
    }

    private static JSONObject groupOf(JSONObject argument) throws JSONException {
        return find(groups, g -> g.getString("slug").equals(argument.getString("group")));
    }

    private static String fullName(JSONObject user) throws JSONException {
        return (user.optString("first_name") + " " + user.optString("last_name")).trim();
    }

    private interface Test {
        boolean holds(JSONObject item) throws JSONException;
    }

    private static List<JSONObject> all(JSONArray array, Test test) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            if (test.holds(array.getJSONObject(i))) {
                found.add(array.getJSONObject(i));
            }
        }
        return found;
    }

    private static JSONObject find(JSONArray array, Test test) throws JSONException {
        List<JSONObject> found = all(array, test);
        return found.isEmpty() ? null : found.get(0);
    }
}
