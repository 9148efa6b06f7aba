/*
 * Stand-in for the HT back end, the server HTApiClient talks to: a small HTTP server on this
 * machine. Its JSON file holds "config" (what /track/getConfig answers) and "threshold" (how many
 * events of one androidId make /track/event answer reachThreshold true). /track/active records the
 * device as active; any other path is 404. Start: main(port, file).
 */
package com.ht.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HTBackend {
    private final HttpServer server;
    private final JSONObject config;
    private final int threshold;
    private final Map<String, Integer> eventCounts = new HashMap<>();
    private final Set<String> activeDevices = new HashSet<>();
    private final Map<String, List<JSONObject>> requests = new HashMap<>();

    public HTBackend(int port, File file) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        config = data.getJSONObject("config");
        threshold = data.getInt("threshold");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        new HTBackend(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("HT back end on port " + args[0]);
    }

    public void stop() {
        server.stop(0);
    }

    // the bodies received on a path, oldest first
    public synchronized List<JSONObject> requests(String path) {
        return new ArrayList<>(requests.getOrDefault(path, new ArrayList<>()));
    }

    public synchronized boolean isActive(String androidId) {
        return activeDevices.contains(androidId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                requests.computeIfAbsent(path, p -> new ArrayList<>()).add(body);
                String androidId = body.optString("androidId");
                switch (path) {
                    case "/track/getConfig":
                        answer = config.toString();
                        break;
                    case "/track/event":
                        int count = eventCounts.merge(androidId, 1, Integer::sum);
                        answer = new JSONObject().put("reachThreshold", count >= threshold).toString();
                        break;
                    case "/track/active":
                        activeDevices.add(androidId);
                        answer = new JSONObject().put("active", true).toString();
                        break;
                    default:
                        status = 404;
                        answer = "{}";
                }
            }
        } catch (JSONException e) {
            status = 400;
            answer = "{}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
