/*
 * Stand-in for the app's server, which can't be had here: a small in-memory replacement on
 * the JDK's HttpServer (127.0.0.1 only) that registers devices, issues and rotates jwt
 * tokens, takes transactions with a Base64 PNG and serves the stored PNGs back.
 */
package com.fenvezo.socialheadermaker.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every request goes through handle, which routes the two POST form paths and GET /files/<id>.png
 * and answers any other request with a JSON error (404, 405, 400 or 401). Each jwt_token can be
 * used once: setDeviceTransaction removes it from tokenToDevice only after the form checks pass,
 * then returns a fresh token with the file_path, so a request that fails those checks leaves the
 * old token valid. Each POST's parsed form is kept per path for lastRequest, and storedFile hands
 * back copies of the stored bytes.
 */
public final class StandInServer {
    private static final String SET_DEVICE_USER = "/mobile/user/setDeviceUser";
    private static final String SET_DEVICE_TRANSACTION = "/mobile/user/setDeviceTransaction";
    private static final String FILES = "/files/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, String> tokenToDevice = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Parsed form fields of the last POST to that path, or null if none. */
    public Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** Stored PNG bytes for a file_path URL (or a bare "<id>.png"), or null if none. */
    public byte[] storedFile(String filePathUrl) {
        String name = filePathUrl.substring(filePathUrl.lastIndexOf('/') + 1);
        byte[] bytes = files.get(name.endsWith(".png") ? name.substring(0, name.length() - 4) : name);
        return bytes == null ? null : bytes.clone();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            boolean post = path.equals(SET_DEVICE_USER) || path.equals(SET_DEVICE_TRANSACTION);
            if (!post && !(path.startsWith(FILES) && path.endsWith(".png"))) {
                json(ex, 404, error("not found"));
            } else if (!ex.getRequestMethod().equals(post ? "POST" : "GET")) {
                json(ex, 405, error("method not allowed"));
            } else if (post) {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                lastRequests.put(path, form);
                if (path.equals(SET_DEVICE_USER)) {
                    setDeviceUser(ex, form);
                } else {
                    setDeviceTransaction(ex, form);
                }
            } else {
                byte[] bytes = files.get(path.substring(FILES.length(), path.length() - 4));
                if (bytes == null) {
                    json(ex, 404, error("no such file"));
                } else {
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    send(ex, 200, bytes);
                }
            }
        }
    }

    private void setDeviceUser(HttpExchange ex, Map<String, String> form) throws IOException {
        String deviceId = form.get("device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            json(ex, 400, error("device_id is required"));
            return;
        }
        devices.put(deviceId, form);
        json(ex, 200, "{\"jwt_token\": " + quote(issueToken(deviceId)) + "}");
    }

    private void setDeviceTransaction(HttpExchange ex, Map<String, String> form) throws IOException {
        String token = form.get("jwt_token");
        String deviceId = token == null ? null : tokenToDevice.get(token);
        if (deviceId == null) {
            json(ex, 401, error("unknown or expired jwt_token"));
            return;
        }
        String png = form.get("png_stream");
        if (png == null || png.isEmpty()) {
            json(ex, 400, error("png_stream is missing"));
            return;
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(png);
        } catch (IllegalArgumentException e) {
            json(ex, 400, error("png_stream is not valid Base64"));
            return;
        }
        if (!tokenToDevice.remove(token, deviceId)) { // used concurrently by another request
            json(ex, 401, error("unknown or expired jwt_token"));
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        files.put(id, bytes);
        String fileUrl = baseUrl() + FILES + id + ".png";
        json(ex, 200, "{\"jwt_token\": " + quote(issueToken(deviceId)) + ", \"file_path\": " + quote(fileUrl) + "}");
    }

    private String issueToken(String deviceId) {
        String token = UUID.randomUUID() + "." + UUID.randomUUID();
        tokenToDevice.put(token, deviceId);
        return token;
    }

    /** Splits on '&', then on the first '='; decodes only %XX escapes ('+' stays '+'). */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                form.put(percentDecode(key), percentDecode(value));
            }
        }
        return Collections.unmodifiableMap(form);
    }

    private static String percentDecode(String s) {
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
        for (int i = 0; i < in.length; i++) {
            int hi = i + 2 < in.length ? Character.digit(in[i + 1], 16) : -1;
            int lo = i + 2 < in.length ? Character.digit(in[i + 2], 16) : -1;
            if (in[i] == '%' && hi >= 0 && lo >= 0) {
                out.write(hi * 16 + lo);
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String error(String message) {
        return "{\"error\": " + quote(message) + "}";
    }

    /** Quotes our own strings (tokens, URLs, messages) as JSON string literals. */
    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void json(HttpExchange ex, int code, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
