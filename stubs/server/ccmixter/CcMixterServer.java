// Stand-in for the ccMixter API, which can't be reached here. A small HTTP server on 127.0.0.1 that
// answers the two request forms the app sends from the tracks in tracks.json beside this file:
//   /api/query?tags=TAG&sort=num_scores&limit=N  the tracks carrying TAG, most scores first, at most N
//   /api/pool/search?query=Q&limit=N             the tracks whose name, author or tags hold every word of Q
// Anything else is a 404. proxyHere() sends the JVM's plain HTTP requests to it, so the app's URLs stay.
package ccmixter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CcMixterServer {

    private final List<JSONObject> tracks = new ArrayList<>();
    private final HttpServer server;

    public CcMixterServer() throws IOException, JSONException {
        JSONArray data = new JSONArray(new String(
                Files.readAllBytes(Paths.get("stubs/server/ccmixter/tracks.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < data.length(); i++) tracks.add(data.getJSONObject(i));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public void proxyHere() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        List<JSONObject> found = new ArrayList<>();
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/query")) {
            for (JSONObject track : tracks) {
                if (Arrays.asList(track.optString("upload_tags").split(",")).contains(params.get("tags"))) {
                    found.add(track);
                }
            }
            if ("num_scores".equals(params.get("sort"))) {
                found.sort(Comparator.comparingInt((JSONObject track) -> track.optInt("num_scores")).reversed());
            }
        } else if (path.equals("/api/pool/search")) {
            String[] words = params.getOrDefault("query", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
            for (JSONObject track : tracks) {
                String text = (track.optString("upload_name") + " " + track.optString("user_real_name") + " "
                        + track.optString("upload_tags")).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words) all &= text.contains(word);
                if (all) found.add(track);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int limit = Integer.parseInt(params.get("limit"));
        byte[] body = new JSONArray(found.subList(0, Math.min(limit, found.size()))).toString()
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
