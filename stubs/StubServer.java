/*
 * A stand-in for the two outside servers that the app calls, which can't be reached here: the
 * YouTube Data API v3 (channels and playlistItems, as VideoFragment asks them) and the channel-list
 * service (getyoutubers.php, as MainActivity asks it). It serves on loopback and computes every
 * answer from a data file (stubs/channels.tsv, whose header tells its columns).
 *
 * Run: java stubs/StubServer.java [port, default 8089] [data file, default stubs/channels.tsv]
 * then start the app with -Dyoutubeurs.api=http://127.0.0.1:PORT/youtube/v3/ and
 * -Dyoutubeurs.service=http://127.0.0.1:PORT/youtubers/ (the tests start it themselves).
 */
package com.bravofen.youtubeurs.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class StubServer {

    // Columns of the data file.
    private static final int ID = 0, USERNAME = 1, NAME = 2, COUNTRY = 3, TYPE = 4, VERSION = 5, LISTED = 6, VIDEOS = 7;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/channels.tsv"));
        System.out.println("Serving on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(int port, Path data) throws IOException {
        List<String[]> channels = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8))
            if (!line.isEmpty() && !line.startsWith("#"))
                channels.add(line.split("\t"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, channels));
        server.start();
        return server;
    }

    /**
     * Unlike the YouTube Data API, which rejects requests without a part parameter, this stub
     * ignores part and key and reads only version, forUsername, playlistId, maxResults and
     * pageToken.
     */
    private static void answer(HttpExchange exchange, List<String[]> channels) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/thumbnails/";
        String body = null;
        if (path.endsWith("/getyoutubers.php")) {
            int version = Integer.parseInt(query.getOrDefault("version", "0"));
            StringJoiner list = new StringJoiner(",", "[", "]");
            for (String[] c : channels)
                if (Integer.parseInt(c[VERSION]) > version)
                    list.add("{\"id_ai\":" + c[ID] + ",\"channelid\":" + quote(c[USERNAME]) + ",\"name\":" + quote(c[NAME])
                            + ",\"uploads\":" + ("yes".equals(c[LISTED]) ? quote("UU" + c[USERNAME]) : "null")
                            + ",\"country\":" + quote(c[COUNTRY]) + ",\"thumbnails\":" + quote(base + c[USERNAME])
                            + ",\"type\":" + c[TYPE] + ",\"version\":" + c[VERSION] + "}");
            body = list.toString();
        } else if (path.endsWith("/channels")) {
            StringJoiner items = new StringJoiner(",", "{\"items\":[", "]}");
            for (String[] c : channels)
                if (c[USERNAME].equals(query.get("forUsername")))
                    items.add("{\"contentDetails\":{\"relatedPlaylists\":{\"uploads\":" + quote("UU" + c[USERNAME]) + "}}}");
            body = items.toString();
        } else if (path.endsWith("/playlistItems")) {
            for (String[] c : channels)
                if (("UU" + c[USERNAME]).equals(query.get("playlistId")))
                    body = page(c, Integer.parseInt(query.getOrDefault("maxResults", "5")),
                            Integer.parseInt(query.getOrDefault("pageToken", "0")), base);
        }
        byte[] bytes = (body == null ? "{\"error\":{\"code\":404}}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The videos numbered start + 1 to start + max (newest first), with the next page's token
     * (the number of videos served so far) only while more remain.
     */
    private static String page(String[] channel, int max, int start, String base) {
        int count = Integer.parseInt(channel[VIDEOS]), end = Math.min(start + max, count);
        StringJoiner items = new StringJoiner(",", "{\"items\":[", "]");
        for (int n = start + 1; n <= end; n++) {
            String id = channel[USERNAME] + "-" + n;
            items.add("{\"snippet\":{\"title\":" + quote(channel[NAME] + " #" + n)
                    + ",\"publishedAt\":" + quote(LocalDate.of(2026, 1, 1).minusDays(n) + "T12:00:00Z")
                    + ",\"thumbnails\":{\"high\":{\"url\":" + quote(base + id) + "}}"
                    + ",\"resourceId\":{\"videoId\":" + quote(id) + "}}}");
        }
        // The token here is a plain count that the stub reads back as a number, unlike the API's
        // opaque tokens. Also, maxResults is not held to the API's range of 0 to 50.
        return items + (end < count ? ",\"nextPageToken\":" + quote(String.valueOf(end)) : "") + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
