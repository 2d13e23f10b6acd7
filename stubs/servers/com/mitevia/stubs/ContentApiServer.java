/*
 * Stand-in for the app's content API server (api.news.example) and for the document hosts that
 * its content SDK reads (most viewed, goals, tickets). It builds every answer from a small content
 * store shipped beside it as JSON files (content/*.json): menu, sections' boards, articles with
 * their authors and media, search, authors by letter, podcasts (with their audio, made on request),
 * publicity and board ads. Boards (content/boards.json) add "ver más" headers, dated boards,
 * opinion containers and the search board's own modules; images under /img/ are drawn from their
 * name. A board starts with the statistics modules that SportsServer's store gives it.
 * GET and POST are answered alike and API-key headers are ignored.
 */
package com.mitevia.stubs;

import static com.mitevia.stubs.StandInServers.list;
import static com.mitevia.stubs.StandInServers.keys;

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
    private static final int AUTHOR_PAGE = 2;

    private static JSONObject menu;
    private static JSONArray articles;
    private static JSONArray authors;
    private static JSONArray podcasts;
    private static JSONObject ads;
    private static JSONObject documents;
    private static JSONObject boards;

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
        boards = new JSONObject(read("boards.json"));
        StandInServers.handle(API, "/img/", ContentApiServer::image);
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
            JSONObject answer = host.equals(API) ? answer(path, StandInServers.query(exchange)) : document(path);
            StandInServers.send(exchange, answer != null ? 200 : 404, answer != null ? answer.toString() : "");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * An image drawn for its name (/img/{name}.png or .jpg): a picture of the name's colour.
     */
    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        String format = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "jpeg" : "png";
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = picture.createGraphics();
        graphics.setColor(new java.awt.Color(name.hashCode() & 0xffffff));
        graphics.fillRect(0, 0, 64, 48);
        graphics.dispose();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, format, bytes);
        StandInServers.send(exchange, 200, "image/" + format, bytes.toByteArray());
    }

    private static JSONObject answer(String path, String query) throws JSONException {
        String[] parts = path.split("/");
        JSONObject byAuthor = find(authors, a -> a.optString("slug").split("\\?")[0].equals(path));
        JSONObject moved = find(articles, a -> contains(a.optJSONArray("aliases"), path));
        JSONObject answer;
        if (path.startsWith("/v1/menus/")) {
            answer = ok(menu.getJSONArray("menu"));
        } else if (path.startsWith("/v1/boards/")) {
            int id = Integer.parseInt(parts[3]);
            JSONObject videos = videoBoard(id);
            answer = videos != null ? videos : board(id, boardTitle(id), a -> contains(a.optJSONArray("boards"), id));
        } else if (path.startsWith("/v1/contents/MIL")) {
            // The id that the app makes from an old ".html" address: type, date, number
            answer = content(find(articles, a -> parts[3].startsWith("MIL" + a.optString("type")) && parts[3].endsWith(String.format("_%04d", a.optInt("id") % 9999))));
        } else if (path.startsWith("/v1/contents/")) {
            answer = content(find(articles, a -> a.optString("id").equals(parts[3])));
        } else if (path.equals("/v1/search")) {
            String text = param(query, "text").toLowerCase();
            answer = search(board(0, "Búsqueda", a -> !text.isEmpty() && (a.optString("title") + " " + a.optString("summary") + " " + a.optString("body")).toLowerCase().contains(text)), text);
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
        } else if (boards.getJSONObject("addresses").has(path)) {
            int id = boards.getJSONObject("addresses").getInt(path);
            answer = board(id, boardTitle(id), a -> contains(a.optJSONArray("boards"), id));
        } else if (boards.getJSONObject("dated").has(path)) {
            // A dated board: the board's articles of one month (?date=yyyy-MM)
            JSONObject dated = boards.getJSONObject("dated").getJSONObject(path);
            String month = param(query, "date");
            int id = dated.getInt("id");
            answer = board(id, dated.getString("title") + " " + month, a -> contains(a.optJSONArray("boards"), id) && month(a).equals(month));
        } else if (byAuthor != null) {
            // An author's articles; with ?page=n only that page of them
            answer = board(0, byAuthor.getString("columnName"), a -> a.optJSONObject("author").optString("slug").equals(path));
            JSONArray modules = answer.getJSONObject("data").getJSONArray("modules");
            int page = param(query, "page").isEmpty() ? 0 : Integer.parseInt(param(query, "page"));
            for (int i = modules.length() - 1; page > 0 && i >= 0; i--) {
                if (i / AUTHOR_PAGE != page - 1) {
                    modules.remove(i);
                }
            }
        } else if (moved != null) {
            // An old address of an article: the app follows this to the current one.
            answer = new JSONObject().put("code", 301).put("data", moved.getString("slug"));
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
        JSONArray modules = SportsServer.modules(id);
        for (int i = 0; i < selected.size(); i++) {
            JSONObject article = selected.get(i);
            modules.put(module(article).put("type", i < 3 ? "sn_base" : "lr_list_row").put("template", i == 0 ? "top_text" : i < 3 ? "base" : "row_base"));
        }
        extras(id, modules);
        return ok(new JSONObject().put("id", id).put("name", title.toLowerCase()).put("title", title)
                .put("active", true).put("contentType", 0).put("headerBackground", "").put("modules", modules));
    }

    private static JSONObject module(JSONObject article) throws JSONException {
        // Web-only content: its address is the content's slug
        return new JSONObject().put("id", "m" + article.getInt("id"))
                .put("title", article.getString("title")).put("abstract", article.getString("summary")).put("body", article.getString("body"))
                .put("sectionName", article.getString("section")).put("author", article.getJSONObject("author").getString("name"))
                .put("thumbnail", media(article)).put("audio", audio(article))
                .put("content", new JSONObject().put("id", article.getInt("id")).put("slug", article.optString("web", article.getString("slug")))
                        .put("publishedDate", article.getString("publishedDate").replace('-', '.')).put("publishedHour", article.getString("hour"))
                        .put("section", article.getString("section")).put("author", article.getJSONObject("author")));
    }

    /**
     * A column's audio, as the opinion holders and the opinion detail read it; null without one.
     */
    private static JSONObject audio(JSONObject article) throws JSONException {
        return !article.has("audio") ? null : new JSONObject().put("url", article.getString("audio")).put("publishedVersion", new JSONObject()
                .put("title", article.getString("title")).put("summary", article.getString("summary")).put("providerReference", article.getString("audio")));
    }

    /**
     * The board's modules besides its articles: "ver más" headers to other boards, the months of
     * the dated boards shown on it and a container of its opinion columns.
     */
    private static void extras(int id, JSONArray modules) throws JSONException {
        JSONArray seeMore = boards.getJSONObject("seeMore").optJSONArray(String.valueOf(id));
        for (int i = 0; seeMore != null && i < seeMore.length(); i++) {
            int other = seeMore.getInt(i);
            for (String address : keys(boards.getJSONObject("addresses"))) {
                if (boards.getJSONObject("addresses").getInt(address) == other) {
                    modules.put(new JSONObject().put("id", "h" + other).put("type", "header").put("template", "section_image")
                            .put("title", boardTitle(other)).put("link", address));
                }
            }
        }
        for (String address : keys(boards.getJSONObject("dated"))) {
            JSONObject dated = boards.getJSONObject("dated").getJSONObject(address);
            List<String> months = new ArrayList<>();
            for (JSONObject article : list(articles)) {
                if (contains(dated.getJSONArray("on"), id) && contains(article.optJSONArray("boards"), dated.getInt("id")) && !months.contains(month(article))) {
                    months.add(month(article));
                    modules.put(module(article).put("id", "d" + month(article)).put("type", "sn_base").put("template", "base")
                            .put("title", dated.getString("title") + " " + month(article))
                            .put("content", new JSONObject().put("id", 0).put("slug", address + "/" + month(article))));
                }
            }
        }
        if (boards.getJSONObject("opinionContainers").has(String.valueOf(id))) {
            JSONArray columns = new JSONArray();
            for (JSONObject article : list(articles)) {
                if (contains(article.optJSONArray("boards"), id) && article.getString("type").equals("FIR")) {
                    columns.put(module(article).put("type", "sn_opinion").put("template", "base").put("columnName", article.getString("column")));
                }
            }
            modules.put(new JSONObject().put("id", "c" + id).put("type", "ctr_modules").put("template", "opinion")
                    .put("title", boards.getJSONObject("opinionContainers").getString(String.valueOf(id))).put("modules", columns));
        }
    }

    /**
     * The search board as the search screen reads it: the most viewed first (the screen drops
     * it), a header, the matches and a box ad.
     */
    private static JSONObject search(JSONObject board, String text) throws JSONException {
        JSONObject shape = boards.getJSONObject("search");
        JSONArray found = board.getJSONObject("data").getJSONArray("modules");
        JSONArray mostViewed = new JSONArray();
        for (JSONObject viewed : list(mostViewed().getJSONArray("data"))) {
            JSONObject article = find(articles, a -> a.optInt("id") == viewed.optInt("id"));
            mostViewed.put(module(article).put("type", "sn_base").put("template", "base"));
        }
        JSONArray modules = new JSONArray().put(new JSONObject().put("id", "mv").put("type", "list_small").put("template", "base_opinions")
                .put("title", shape.getString("mostViewed")).put("modules", mostViewed))
                .put(new JSONObject().put("id", "hs").put("type", "header").put("template", "section_image").put("title", shape.getString("header") + ": " + text));
        for (int i = 0; i < found.length(); i++) {
            modules.put(found.get(i));
        }
        modules.put(new JSONObject().put("id", "ad").put("type", "ad_medium_rectangle").put("template", "base")
                .put("codes", new JSONObject().put("android", shape.getString("ad"))));
        board.getJSONObject("data").put("modules", modules);
        return board;
    }

    /**
     * The month of an article, yyyy-MM.
     */
    private static String month(JSONObject article) {
        String[] d = article.optString("publishedDate").split("-");
        return d[2] + "-" + d[1];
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
                .put("nd_media_detail_base", new JSONObject().put("media", videos(article, gallery(article))).put("thumbnail", media(article)))
                .put("nd_related_news_detail_list", new JSONObject().put("modules", related(article)));
        if (article.has("audio")) {
            head.put("nd_audio_note", new JSONObject().put("audio", audio(article)));
        }
        if (article.has("column")) {
            head.put("nd_title_headline_photo", new JSONObject().put("title", article.getString("title")).put("content",
                    new JSONObject().put("column", article.getString("column")).put("author", article.getJSONObject("author"))));
        }
        JSONArray minutes = new JSONArray();
        for (JSONObject minute : article.has("minutes") ? list(article.getJSONArray("minutes")) : new ArrayList<JSONObject>()) {
            minutes.put(new JSONObject(minute.toString()).put("type", "lr_list_row").put("headingColorTheme", "rgba(255,255,255,1)"));
        }
        Object body = article.has("minutes") ? minutes : new JSONObject()
                .put("nd_content_body_base", new JSONObject().put("body", links(article))
                        .put("publishedDate", article.getString("publishedDate").replace('-', '.') + " " + article.getString("hour") + ":00")
                        .put("signaturePlace", "Ciudad").put("author", article.getJSONObject("author")))
                .put("nd_tags_detail_base", new JSONObject().put("tags", article.getJSONArray("tags")));
        return ok(new JSONObject().put("id", article.getInt("id")).put("type", article.getString("type")).put("slug", article.getString("slug"))
                .put("matchId", article.optString("matchId")).put("automatic", false).put("headerBackground", "")
                .put("publishedDate", article.getString("publishedDate")).put("place", "Ciudad")
                .put("author", article.getJSONObject("author").getString("name")).put("authors", new JSONArray().put(article.getJSONObject("author")))
                .put("editor", "").put("section", article.getString("section")).put("subSection", "").put("trackingTags", article.getJSONArray("tags"))
                .put("modules", new JSONObject().put("meta", new JSONObject().put("title_note", new JSONObject().put("id", String.valueOf(article.getInt("id"))).put("content", article.getString("title"))))
                        .put("head", head).put("body", body).put("sidebar", new JSONObject()).put("embedBodyModules", embeds(article))));
    }

    /**
     * The article's pictures: its image, or each picture of a gallery (/img/{id}-{n}.jpg).
     */
    private static JSONArray gallery(JSONObject article) throws JSONException {
        JSONArray media = new JSONArray();
        JSONArray captions = article.optJSONArray("gallery");
        for (int i = 0; captions != null && i < captions.length(); i++) {
            media.put(new JSONObject().put("id", "i" + article.getInt("id") + "-" + (i + 1)).put("src", picture(article, i + 1))
                    .put("providerName", "camus.media.image_provider").put("description", captions.getString(i)));
        }
        return media.length() > 0 ? media : new JSONArray().put(media(article));
    }

    private static String picture(JSONObject article, int n) throws JSONException {
        return "https://api.news.example/img/" + article.getInt("id") + "-" + n + ".jpg";
    }

    /**
     * Related stories: the newest other articles that share a tag with this one.
     */
    private static JSONArray related(JSONObject article) throws JSONException {
        JSONArray related = new JSONArray();
        for (JSONObject other : list(articles)) {
            boolean shared = false;
            for (JSONObject tag : list(article.getJSONArray("tags"))) {
                shared |= other.getJSONArray("tags").toString().contains("\"" + tag.getString("nameNormalized") + "\"");
            }
            if (shared && other != article && !other.has("web") && related.length() < 3) {
                related.put(module(other).put("type", "lr_list_row").put("template", "row_base"));
            }
        }
        return related;
    }

    /**
     * The body with its in-app links made from the store: {article:id} as the article's old
     * ".html" address, {topic:name} as the site's topic address and {image:n} as a picture that
     * opens the article's images.
     */
    private static String links(JSONObject article) throws JSONException {
        StringBuilder body = new StringBuilder();
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("\\{(article|topic|image):([^}]+)\\}").matcher(article.getString("body"));
        while (link.find()) {
            String value = link.group(2);
            JSONObject target = link.group(1).equals("article") ? find(articles, a -> a.optString("id").equals(value)) : null;
            link.appendReplacement(body, java.util.regex.Matcher.quoteReplacement(target != null
                    ? "http://www.newsportal.example" + target.getString("slug") + "_" + legacyId(target) + ".html"
                    : link.group(1).equals("topic") ? "https://www.newsportal.example/temas/" + value
                    : "m{img" + value + "}"));
        }
        return link.appendTail(body).toString();
    }

    /**
     * The number that the app turns back into "MIL{type}{date}_{number}": number, content type
     * and days since 2013-01-01 packed as ADUrltoId unpacks them. The app reads it as an int, which
     * holds days up to late 2022; later articles go without their days (the API finds an article by
     * type and number).
     */
    private static long legacyId(JSONObject article) throws JSONException {
        List<String> types = List.of("NWS", "IMA", "AUD", "VID", "POL", "PGL", "PLG", "POS", "FIL", "INF", "", "EXT", "", "DEB", "RPG", "ENT", "CHR", "LIV", "FIR", "CRT");
        String[] d = article.getString("publishedDate").split("-");
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(2013, 1, 1), java.time.LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[1]), Integer.parseInt(d[0])));
        long id = article.getInt("id") % 9999 + types.indexOf(article.getString("type")) * 9999L;
        return id + days * 599940L <= Integer.MAX_VALUE ? id + days * 599940L : id;
    }

    /**
     * Modules embedded in the body: the pages of stories, the pictures that {image:n} places.
     */
    private static JSONArray embeds(JSONObject article) throws JSONException {
        JSONArray embeds = new JSONArray();
        JSONArray pages = article.optJSONArray("stories");
        for (int i = 0; pages != null && i < pages.length(); i++) {
            JSONObject page = pages.getJSONObject(i);
            embeds.put(new JSONObject().put("id", "s" + (i + 1)).put("type", "sn_base").put("template", i == 0 ? "cover_top" : "top_text")
                    .put("title", page.getString("title")).put("body", page.getString("body"))
                    .put("heading", new JSONObject().put("title", article.getString("heading")))
                    .put("thumbnail", new JSONObject().put("id", "s" + article.getInt("id") + "-" + (i + 1)).put("src", picture(article, i + 1))));
        }
        JSONArray images = article.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            embeds.put(new JSONObject().put("id", "img" + (i + 1)).put("type", "nd_media_detail").put("template", "caption")
                    .put("title", images.getString(i)).put("thumbnail", new JSONObject().put("id", "i" + article.getInt("id") + "-" + (i + 1)).put("src", picture(article, i + 1)).put("description", images.getString(i))));
        }
        return embeds;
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
