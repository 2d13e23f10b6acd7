/*
 * Stand-in for the media platform that the bundled player (MediastreamPlayer) asks: its
 * configuration host (mdstrm.com: /{video|live-stream|episode}/{id}.json), the HLS sources that
 * the configuration names (a playlist, ending for a video and a moving window for a live stream,
 * of two-second AAC segments made on request) and the player's metrics host
 * (metrics.vendor.example), whose events it keeps. The media are in mediastream.json.
 */
package com.mitevia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediastreamServer {

    public static final String HOST = "mdstrm.com";
    private static final int SEGMENT_SECONDS = 2;
    private static final Pattern PATH = Pattern.compile("/(video|live-stream|episode)/([0-9a-f]+)(\\.json|\\.m3u8|/(\\d+)\\.aac)");
    /** The metrics batches received, as their JSON text. */
    public static final List<String> METRICS = new CopyOnWriteArrayList<>();
    private static JSONObject store;

    private MediastreamServer() {
    }

    public static synchronized void start() throws Exception {
        store = new JSONObject(StandInServers.read("mediastream.json"));
        StandInServers.handle(HOST, "/", MediastreamServer::media);
        StandInServers.handle("metrics.vendor.example", "/inbound/", exchange -> {
            METRICS.add(StandInServers.params(exchange).get(""));
            StandInServers.send(exchange, 200, "{\"status\": \"OK\"}");
        });
    }

    private static void media(HttpExchange exchange) throws IOException {
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        JSONObject media = path.matches() ? find(path.group(1), path.group(2)) : null;
        if (media == null) {
            StandInServers.send(exchange, 404, "{\"status\": \"ERROR\", \"message\": \"Media not found\"}");
            return;
        }
        try {
            String base = "https://" + HOST + "/" + path.group(1) + "/" + path.group(2);
            if (path.group(3).equals(".json")) {
                StandInServers.send(exchange, 200, new JSONObject().put("_id", media.getString("id")).put("title", media.getString("title"))
                        .put("poster", media.getString("poster")).put("account", store.getString("account"))
                        .put("src", new JSONObject().put("hls", base + ".m3u8")).toString());
            } else if (path.group(4) == null) {
                StandInServers.send(exchange, 200, "application/vnd.apple.mpegurl", playlist(media, path.group(2)).getBytes("UTF-8"));
            } else {
                StandInServers.send(exchange, 200, "audio/aac", segment());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject find(String kind, String id) {
        for (int i = 0; i < store.optJSONArray("media").length(); i++) {
            JSONObject media = store.optJSONArray("media").optJSONObject(i);
            if (media.optString("id").equals(id) && media.optString("kind").equals(kind)) {
                return media;
            }
        }
        return null;
    }

    /**
     * A video lists all its segments and ends; a live stream lists the last three, numbered by
     * the clock, and never ends.
     */
    private static String playlist(JSONObject media, String id) {
        boolean live = media.optString("kind").equals("live-stream");
        int count = live ? 3 : media.optInt("seconds") / SEGMENT_SECONDS;
        long first = live ? System.currentTimeMillis() / 1000 / SEGMENT_SECONDS : 0;
        StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (long n = first; n < first + count; n++) {
            list.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(id).append('/').append(n).append(".aac\n");
        }
        return list.append(live ? "" : "#EXT-X-ENDLIST\n").toString();
    }

    /**
     * Two seconds of silent AAC-LC (44.1 kHz, mono) in ADTS frames of 1024 samples.
     */
    private static byte[] segment() {
        byte[] silence = {0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};
        int length = 7 + silence.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < SEGMENT_SECONDS * 44100 / 1024; i++) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, (byte) (1 << 6 | 4 << 2), (byte) (1 << 6 | length >> 11),
                    (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC}, 0, 7);
            out.write(silence, 0, silence.length);
        }
        return out.toByteArray();
    }
}
