/*
 * Stand-in for the app's content API server (api.news.example) and for the document hosts that
 * its content SDK reads (most viewed, goals, tickets). It builds every answer from a small content
 * store shipped beside it as JSON files (content/*.json): menu, sections' boards, articles with
 * their authors and media, search, authors by letter, podcasts (with their audio, made on request),
 * publicity and board ads.
 * GET and POST are answered alike and API-key headers are ignored.
 */
package com.mitevia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContentApiServer {

    public static final String API = "api.news.example";

    private static JSONObject menu;
    private static JSONArray articles;
    private static JSONArray authors;
    private static JSONArray podcasts;
    private static JSONObject ads;
    private static JSONObject documents;

    private ContentApiServer() {
    }

    /**
     * Starts the stand-in listener (once per JVM) and hangs the content API's handlers on it.
     */
    public static synchronized void start() throws Exception {
        menu = new JSONObject(read("menu.json"));
        articles = new JSONArray(read("articles.json"));
        authors = new JSONArray(read("authors.json"));
        podcasts = new JSONArray(read("podcasts.json"));
        ads = new JSONObject(read("ads.json"));
        documents = new JSONObject(read("documents.json"));
        StandInServers.handle(API, "/", ContentApiServer::api);
        StandInServers.handle(API, "/audio/", exchange -> StandInServers.send(exchange, 200, "audio/mpeg", audio(exchange.getRequestURI().getPath().substring(7))));
        StandInServers.handle("servicios2.noticias.example", "/render/masvistas/", ContentApiServer::api);
        StandInServers.handle("data.newsportal.example", "/render/futbol/", ContentApiServer::api);
        StandInServers.handle("api.example", "/ticketbis/events.php", ContentApiServer::api);
    }

    private static String read(String name) throws IOException {
        try (InputStream in = ContentApiServer.class.getResourceAsStream("content/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void api(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            JSONObject answer = host.equals(API) ? answer(path, exchange.getRequestURI().getRawQuery()) : document(path);
            StandInServers.send(exchange, answer != null ? 200 : 404, answer != null ? answer.toString() : "");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject answer(String path, String query) throws JSONException {
        String[] parts = path.split("/");
        JSONObject answer;
        if (path.startsWith("/v1/menus/")) {
            answer = ok(menu.getJSONArray("menu"));
        } else if (path.startsWith("/v1/boards/")) {
            int id = Integer.parseInt(parts[3]);
            answer = videoBoard(id) != null ? videoBoard(id) : board(id, boardTitle(id), a -> contains(a.optJSONArray("boards"), id));
        } else if (path.startsWith("/v1/contents/")) {
            answer = content(find(articles, a -> a.optString("id").equals(parts[3])));
        } else if (path.equals("/v1/search")) {
            String text = param(query, "text").toLowerCase();
            answer = board(0, "Búsqueda", a -> !text.isEmpty() && (a.optString("title") + " " + a.optString("summary") + " " + a.optString("body")).toLowerCase().contains(text));
        } else if (path.startsWith("/v1/authors/")) {
            JSONArray letter = new JSONArray();
            for (JSONObject author : list(authors)) {
                if (author.getString("authorLastN").toUpperCase().startsWith(parts[3].toUpperCase())) {
                    letter.put(author);
                }
            }
            answer = ok(letter);
        } else if (path.equals("/v1/podcasts")) {
            answer = new JSONObject().put("code", 200).put("podcast", podcasts);
        } else if (path.equals("/v1/publicity")) {
            answer = ok(ads.getJSONObject("publicity"));
        } else if (path.startsWith("/v1/ads/")) {
            answer = ok(ads.getJSONObject("boards").optJSONObject(parts[3]) != null ? ads.getJSONObject("boards").getJSONObject(parts[3]) : ads.getJSONObject("boards").getJSONObject("default"));
        } else if (path.equals("/v1/live/youtube")) {
            answer = documents.getJSONObject("live");
        } else if (path.startsWith("/cess/")) {
            answer = content(find(articles, a -> parts[2].equals(a.optString("matchId"))));
        } else if (path.startsWith("/topics/")) {
            answer = board(0, parts[2], a -> a.optJSONArray("tags").toString().contains("\"" + parts[2] + "\""));
        } else if (find(authors, a -> a.optString("slug").equals(path)) != null) {
            answer = board(0, find(authors, a -> a.optString("slug").equals(path)).getString("columnName"), a -> a.optJSONObject("author").optString("slug").equals(path));
        } else if (find(articles, a -> contains(a.optJSONArray("aliases"), path)) != null) {
            // An old address of an article: the app follows this to the current one.
            answer = new JSONObject().put("code", 301).put("data", find(articles, a -> contains(a.optJSONArray("aliases"), path)).getString("slug"));
        } else {
            answer = content(find(articles, a -> a.optString("slug").equals(path)));
        }
        return answer;
    }

    /**
     * An MP3 file made for the name asked: an ID3 tag titled with the name, then two seconds of
     * silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono; 417 bytes, 1152 samples each).
     */
    private static byte[] audio(String name) {
        byte[] title = name.getBytes(StandardCharsets.ISO_8859_1);
        int frame = 11 + title.length;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.writeBytes(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (frame >> 7), (byte) (frame & 0x7F), 'T', 'I', 'T', '2',
                0, 0, (byte) ((title.length + 1) >> 8), (byte) (title.length + 1), 0, 0, 0});
        out.writeBytes(title);
        for (int i = 0; i < 2 * 44100 / 1152; i++) {
            byte[] mp3 = new byte[417];
            mp3[0] = (byte) 0xFF;
            mp3[1] = (byte) 0xFB;
            mp3[2] = (byte) 0x90;
            mp3[3] = (byte) 0xC4;
            out.writeBytes(mp3);
        }
        return out.toByteArray();
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 200).put("data", data);
    }

    /**
     * The answer of the API for something it doesn't have.
     */
    private static JSONObject noInformation() throws JSONException {
        return new JSONObject().put("code", 401).put("message", "No information").put("data", "");
    }

    private static String boardTitle(int id) throws JSONException {
        JSONObject item = find(menu.getJSONArray("menu"), i -> String.valueOf(id).equals(i.optString("url")));
        for (JSONObject section : list(menu.getJSONArray("menu"))) {
            JSONObject child = section.optJSONArray("data") != null ? find(section.getJSONArray("data"), i -> String.valueOf(id).equals(i.optString("url"))) : null;
            item = item != null ? item : child;
        }
        return item != null ? item.getString("title") : menu.getJSONObject("boards").optString(String.valueOf(id), null);
    }

    /**
     * A board of the articles that pass the filter, newest first: the first as the opening, the
     * next two as cards, the rest as list rows.
     */
    private static JSONObject board(int id, String title, Predicate<JSONObject> filter) throws JSONException {
        if (title == null) {
            return noInformation();
        }
        List<JSONObject> selected = new ArrayList<>();
        for (JSONObject article : list(articles)) {
            if (filter.test(article)) {
                selected.add(article);
            }
        }
        selected.sort((a, b) -> date(b).compareTo(date(a)));
        JSONArray modules = new JSONArray();
        for (int i = 0; i < selected.size(); i++) {
            JSONObject article = selected.get(i);
            modules.put(new JSONObject().put("id", "m" + article.getInt("id"))
                    .put("type", i < 3 ? "sn_base" : "lr_list_row").put("template", i == 0 ? "top_text" : i < 3 ? "base" : "row_base")
                    .put("title", article.getString("title")).put("abstract", article.getString("summary"))
                    .put("sectionName", article.getString("section")).put("author", article.getJSONObject("author").getString("name"))
                    .put("thumbnail", media(article))
                    .put("content", new JSONObject().put("id", article.getInt("id")).put("slug", article.getString("slug"))
                            .put("publishedDate", article.getString("publishedDate").replace('-', '.')).put("publishedHour", article.getString("hour"))
                            .put("section", article.getString("section")).put("author", article.getJSONObject("author"))));
        }
        return ok(new JSONObject().put("id", id).put("name", title.toLowerCase()).put("title", title)
                .put("active", true).put("contentType", 0).put("headerBackground", "").put("modules", modules));
    }

    /**
     * The board of a videos menu item (class type 8): a module for every video in the articles'
     * media, in store order; a YouTube one links to its watch page. Null for another board.
     */
    private static JSONObject videoBoard(int id) throws JSONException {
        JSONObject item = null;
        for (JSONObject section : list(menu.getJSONArray("menu"))) {
            JSONObject child = find(section.optJSONArray("data") != null ? section.getJSONArray("data") : new JSONArray(), i -> String.valueOf(id).equals(i.optString("url")));
            item = child != null && child.optInt("classType") == 8 ? child : item;
        }
        if (item == null) {
            return null;
        }
        JSONArray modules = new JSONArray();
        for (JSONObject article : list(articles)) {
            for (JSONObject video : list(videos(article, new JSONArray()))) {
                modules.put(new JSONObject().put("id", "m" + video.getString("id")).put("type", "sn_base").put("template", modules.length() == 0 ? "top_text" : "base")
                        .put("title", video.getString("title")).put("abstract", article.getString("summary")).put("sectionName", item.getString("title"))
                        .put("thumbnail", media(article)).put("media", video)
                        .put("link", video.has("idYoutube") ? "https://www.youtube.com/watch?v=" + video.getString("idYoutube") : ""));
            }
        }
        return ok(new JSONObject().put("id", id).put("name", item.getString("title").toLowerCase()).put("title", item.getString("title"))
                .put("active", true).put("contentType", 0).put("headerBackground", "").put("modules", modules));
    }

    /**
     * The article's videos (its "media"), added to the given array.
     */
    private static JSONArray videos(JSONObject article, JSONArray to) {
        for (int i = 0; article.optJSONArray("media") != null && i < article.optJSONArray("media").length(); i++) {
            to.put(article.optJSONArray("media").optJSONObject(i));
        }
        return to;
    }

    private static String date(JSONObject article) {
        String[] d = article.optString("publishedDate").split("-");
        return d[2] + d[1] + d[0] + article.optString("hour");
    }

    private static JSONObject media(JSONObject article) throws JSONException {
        return new JSONObject().put("id", "i" + article.getInt("id")).put("src", article.getString("image"))
                .put("providerName", "camus.media.image_provider").put("description", article.getString("title"));
    }

    /**
     * An article in the shape the app's content parser reads; minute-by-minute articles carry
     * their minutes as a body array of modules.
     */
    private static JSONObject content(JSONObject article) throws JSONException {
        if (article == null) {
            return noInformation();
        }
        JSONObject head = new JSONObject()
                .put("nd_title_headline_base", new JSONObject().put("title", article.getString("title")).put("heading", article.getString("heading"))
                        .put("summary", article.getString("summary")).put("premium", false))
                .put("nd_media_detail_base", new JSONObject().put("media", videos(article, new JSONArray().put(media(article)))).put("thumbnail", media(article)));
        if (article.has("column")) {
            head.put("nd_title_headline_photo", new JSONObject().put("title", article.getString("title")).put("content",
                    new JSONObject().put("column", article.getString("column")).put("author", article.getJSONObject("author"))));
        }
        JSONArray minutes = new JSONArray();
        for (JSONObject minute : article.has("minutes") ? list(article.getJSONArray("minutes")) : new ArrayList<JSONObject>()) {
            minutes.put(new JSONObject(minute.toString()).put("type", "lr_list_row").put("headingColorTheme", "rgba(255,255,255,1)"));
        }
        Object body = article.has("minutes") ? minutes : new JSONObject()
                .put("nd_content_body_base", new JSONObject().put("body", article.getString("body"))
                        .put("publishedDate", article.getString("publishedDate").replace('-', '.') + " " + article.getString("hour") + ":00")
                        .put("signaturePlace", "Ciudad").put("author", article.getJSONObject("author")))
                .put("nd_tags_detail_base", new JSONObject().put("tags", article.getJSONArray("tags")));
        return ok(new JSONObject().put("id", article.getInt("id")).put("type", article.getString("type")).put("slug", article.getString("slug"))
                .put("matchId", article.optString("matchId")).put("automatic", false).put("headerBackground", "")
                .put("publishedDate", article.getString("publishedDate")).put("place", "Ciudad")
                .put("author", article.getJSONObject("author").getString("name")).put("authors", new JSONArray().put(article.getJSONObject("author")))
                .put("editor", "").put("section", article.getString("section")).put("subSection", "").put("trackingTags", article.getJSONArray("tags"))
                .put("modules", new JSONObject().put("meta", new JSONObject().put("title_note", new JSONObject().put("id", String.valueOf(article.getInt("id"))).put("content", article.getString("title"))))
                        .put("head", head).put("body", body).put("sidebar", new JSONObject())));
    }

    /**
     * The most viewed articles, as the static document the most-viewed widget reads.
     */
    private static JSONObject mostViewed() throws JSONException {
        List<JSONObject> all = list(articles);
        all.sort((a, b) -> b.optInt("views") - a.optInt("views"));
        JSONArray data = new JSONArray();
        for (JSONObject article : all.subList(0, Math.min(5, all.size()))) {
            data.put(new JSONObject().put("id", article.getInt("id")).put("url", article.getString("slug"))
                    .put("title", article.getString("title")).put("imageUrl", article.getString("image")));
        }
        return new JSONObject().put("data", data);
    }

    /**
     * The documents of the other hosts: most viewed, goals documents by name, tickets; null for
     * an unknown one.
     */
    private static JSONObject document(String path) throws JSONException {
        if (path.startsWith("/render/masvistas/")) {
            return mostViewed();
        } else if (path.startsWith("/ticketbis/")) {
            return new JSONObject().put("results", new JSONObject().put("86", documents.getJSONArray("tickets")));
        }
        JSONArray goals = documents.getJSONObject("goals").optJSONArray(path.substring(path.lastIndexOf('/') + 1));
        return goals != null ? new JSONObject().put("data", goals) : null;
    }

    private static boolean contains(JSONArray array, Object value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (String.valueOf(array.opt(i)).equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            objects.add(array.optJSONObject(i));
        }
        return objects;
    }

    private static JSONObject find(JSONArray array, Predicate<JSONObject> filter) {
        for (JSONObject object : list(array)) {
            if (filter.test(object)) {
                return object;
            }
        }
        return null;
    }

    private static String param(String query, String name) throws JSONException {
        for (String pair : query != null ? query.split("&") : new String[0]) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
