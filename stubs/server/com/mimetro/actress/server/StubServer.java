// Stand-in for the app's own server, which is not available here: a small HTTP server on this
// machine that answers the app's four POSTs (see URLS) from server-data/data.json and serves the
// images named there. The start and the tests run it in-process; start() points URLS's setting,
// the system property "actress.server", at it.
package com.mimetro.actress.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** device_id to type, as registered through the device request. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    public final String base;
    private final HttpServer http;
    private final JSONObject data;

    /** Starts a server on the port of an earlier one, or on a free port, and points URLS at it. */
    public static StubServer start() throws IOException {
        String earlier = System.getProperty("actress.server");
        StubServer server = new StubServer(earlier == null ? 0 : URI.create(earlier).getPort());
        System.setProperty("actress.server", server.base);
        return server;
    }

    private StubServer(int port) throws IOException {
        try {
            data = new JSONObject(new String(read("data.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        try {
            if (path.startsWith("/img/")) {
                body = read("img/" + path.substring(5).replace("/", ""));
                type = "image/png";
            } else {
                body = answer(path, form(exchange)).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException | JSONException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws JSONException, IOException {
        if (path.equals("/our_apps")) {
            JSONArray apps = copy(data.getJSONArray("our_app"), "thumb");
            return new JSONObject().put("result", "success").put("our_app", apps);
        }
        if (!data.getString("key").equals(params.get("key"))) return error("Invalid key");
        switch (path) {
            case "/menu":
                return new JSONObject().put("error", "0").put("data", copy(data.getJSONArray("menu"), "image"));
            case "/images":
                JSONArray images = data.getJSONObject("images").optJSONArray(String.valueOf(params.get("menu_id")));
                if (images == null) return error("Unknown menu_id");
                return new JSONObject().put("error", "0").put("data", copy(images, "image"));
            case "/device":
                String deviceId = params.get("device_id");
                if (deviceId == null || deviceId.isEmpty()) return error("Missing device_id");
                devices.put(deviceId, String.valueOf(params.get("type")));
                return new JSONObject().put("error", "0").put("message", "Device saved");
            default:
                throw new IOException("No such request: " + path);
        }
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", "1").put("message", message);
    }

    /** The entries, with the image file named under field made an address on this server. */
    private JSONArray copy(JSONArray entries, String field) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = new JSONObject(entries.getJSONObject(i).toString());
            out.put(entry.put(field, base + "img/" + entry.getString(field)));
        }
        return out;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/server-data/" + name)) {
            if (in == null) throw new IOException("No such file: " + name);
            return in.readAllBytes();
        }
    }
}
