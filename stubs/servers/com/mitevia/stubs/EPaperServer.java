/*
 * Stand-in for the print-edition (e-paper) server (servicios.epaper.example). Its store
 * (epaper.json) lists the papers: each edition and supplement with the weekdays it comes out on
 * since a first day, its page count and colour. From it the server answers, for any day up to
 * today:
 *   POST /api/v1/epaper/calendar/{edition}      date=YYYY-MM-01 -> data.available_days: the days
 *                                                 of that month with a paper
 *   POST /api/v1/epaper/publications/{edition}  date=YYYY-MM-DD (none: the latest) -> data: the
 *                                                 edition, then the supplements of that day
 *   POST /api/v1/epaper/publication/{paper}     date=YYYY-MM-DD (none: the latest) -> data: that
 *                                                 paper of that day, or null
 *   GET  /files/{paper}-{date}.pdf?uid=         the paper's PDF (one page of text a page), made
 *                                                 on request for a reader whose subscription
 *                                                 (AccountServer) covers that day, else 450
 *   GET  /files/{paper}-{date}.png              its cover, made on request
 */
package com.mitevia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EPaperServer {

    public static final String HOST = "servicios.epaper.example";

    private static JSONArray papers;

    private EPaperServer() {
    }

    public static synchronized void start() throws Exception {
        papers = new JSONObject(StandInServers.read("epaper.json")).getJSONArray("papers");
        StandInServers.handle(HOST, "/", EPaperServer::serve);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.substring(path.lastIndexOf('/') + 1).split("[-.]", 2);
            JSONObject paper = paper(parts[0]);
            if (path.startsWith("/files/") && paper != null && parts.length == 2) {
                LocalDate date = LocalDate.parse(parts[1].substring(0, parts[1].lastIndexOf('.')));
                boolean pdf = parts[1].endsWith(".pdf");
                if (pdf && published(paper, date) && !AccountServer.entitled(StandInServers.params(exchange).get("uid"), date)) {
                    // The app's answer for a reader without a subscription to the e-paper.
                    StandInServers.send(exchange, 450, "");
                    return;
                } else if (published(paper, date)) {
                    StandInServers.send(exchange, 200, pdf ? "application/pdf" : "image/png", pdf ? pdf(paper, date) : cover(paper));
                    return;
                }
            } else if (path.startsWith("/api/v1/epaper/") && paper != null) {
                String date = StandInServers.params(exchange).getOrDefault("date", "");
                LocalDate day = date.isEmpty() ? latest(paper) : LocalDate.parse(date);
                Object data;
                if (path.contains("/calendar/")) {
                    JSONArray days = new JSONArray();
                    for (LocalDate d = day.withDayOfMonth(1); d.getMonth() == day.getMonth(); d = d.plusDays(1)) {
                        if (published(paper, d)) {
                            days.put(String.valueOf(d.getDayOfMonth()));
                        }
                    }
                    data = new JSONObject().put("available_days", days);
                } else if (path.contains("/publications/")) {
                    JSONArray list = new JSONArray();
                    for (JSONObject each : all()) {
                        if ((each == paper || each.optInt("edition") == paper.getInt("id")) && published(each, day)) {
                            list.put(describe(each, day));
                        }
                    }
                    data = published(paper, day) ? list : new JSONArray();
                } else {
                    data = published(paper, day) ? describe(paper, day) : JSONObject.NULL;
                }
                StandInServers.send(exchange, 200, new JSONObject().put("data", data).toString());
                return;
            }
            StandInServers.send(exchange, 404, "");
        } catch (JSONException | RuntimeException e) {
            StandInServers.send(exchange, 400, String.valueOf(e));
        }
    }

    private static List<JSONObject> all() {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < papers.length(); i++) {
            list.add(papers.optJSONObject(i));
        }
        return list;
    }

    private static JSONObject paper(String id) {
        for (JSONObject paper : all()) {
            if (String.valueOf(paper.optInt("id")).equals(id)) {
                return paper;
            }
        }
        return null;
    }

    /**
     * A paper comes out on its weekdays from its first day on, and never after today.
     */
    private static boolean published(JSONObject paper, LocalDate date) {
        return !date.isBefore(LocalDate.parse(paper.optString("since"))) && !date.isAfter(LocalDate.now())
                && paper.optJSONArray("weekdays").toString().contains(String.valueOf(date.getDayOfWeek().getValue()));
    }

    private static LocalDate latest(JSONObject paper) {
        LocalDate date = LocalDate.now();
        while (!published(paper, date) && date.isAfter(LocalDate.now().minusDays(7))) {
            date = date.minusDays(1);
        }
        return date;
    }

    private static JSONObject describe(JSONObject paper, LocalDate date) throws JSONException {
        String files = "https://" + HOST + "/files/" + paper.getInt("id") + "-" + date;
        return new JSONObject().put("id", paper.getInt("id")).put("entity", paper.getString("entity"))
                .put("publication_date", date.toString()).put("supplement", paper.getString("supplement"))
                .put("cover", files + ".png").put("thumbnail", files + ".png")
                .put("url", "https://www.news-portal.example/impreso").put("pdf", files + ".pdf");
    }

    /**
     * A PDF with one page a paper's page, each showing the paper, its day and the page number.
     */
    private static byte[] pdf(JSONObject paper, LocalDate date) {
        int pages = paper.optInt("pages", 1);
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        objects.add("<</Type/Catalog/Pages 2 0 R>>");
        objects.add(null);
        objects.add("<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>");
        for (int page = 1; page <= pages; page++) {
            String text = "BT /F1 14 Tf 30 380 Td (" + paper.optString("entity") + " " + date + " - " + page + "/" + pages + ") Tj ET";
            kids.append(objects.size() + 1).append(" 0 R ");
            objects.add("<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 420]/Resources<</Font<</F1 3 0 R>>>>/Contents " + (objects.size() + 2) + " 0 R>>");
            objects.add("<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream");
        }
        objects.set(1, "<</Type/Pages/Kids[" + kids.toString().trim() + "]/Count " + pages + ">>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size ").append(objects.size() + 1).append("/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * The cover: a small image in the paper's colour.
     */
    private static byte[] cover(JSONObject paper) throws IOException {
        BufferedImage image = new BufferedImage(30, 42, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(paper.optString("color", "#808080")).getRGB();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
