// Stand-in for the app's own backend (the Retrofit APIs reached through UriProvider.JAVA_WEB_URL):
// a small loopback HTTP server keeping users, rooms, gifts, wallets, posts and bills in memory,
// seeded from a JSON data file. It also stands in for the file storage's upload server (UploadApi),
// answering a GET of a kept key with the bytes uploaded, and for the picture host: each picture that
// the seed names is an absolute address here, answered with a small image in one solid colour.
package com.minevo.backendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Entry points: {@link #start(int, File)} (port 0 picks a free port), {@link #getPort()},
 * {@link #stop()} and {@link #main(String[])} (args: port, optional seed path). Binds 127.0.0.1 only.
 * Every answer is the envelope {"code":..,"message":..,"data":..,"timestamp":..}; code 200 means success.
 */
public class BackendServer {

    public static final String DEFAULT_SEED = "stubs/com/minevo/backendstub/seed.json";

    /** A picture's path as the seed names it (made absolute on this server, which serves it). */
    static final String PICTURE = "[\\w/.-]+\\.(png|jpg|jpeg|gif)";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One handler per path: returns the envelope's data or throws {@link ApiError}. */
    public interface Handler {
        Object handle(Req req);
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;
    private HttpServer server;
    private ExecutorService executor;

    private BackendServer(Store store) {
        this.store = store;
        new AccountApi(store).register(this);
        new RoomApi(store).register(this);
        new GiftApi(store).register(this);
        new WalletApi(store).register(this);
        new CommunityApi(store).register(this);
        new MiscApi(store).register(this);
        new DecorationApi(store).register(this);
        new VerifyApi(store).register(this);
    }

    /** Adds a route; method is GET, POST or DELETE, path has no leading slash. */
    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    public static BackendServer start(int port, File seed) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(Store.load(seed, "http://127.0.0.1:" + server.getAddress().getPort() + "/"));
        backend.server = server;
        backend.executor = Executors.newFixedThreadPool(4);
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to hand to UriProvider.initDevUri. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File seed = new File(args.length > 1 ? args[1] : DEFAULT_SEED);
        BackendServer backend = start(port, seed);
        System.out.println("backend stub listening on " + backend.getBaseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject envelope = new JsonObject();
        String body;
        String contentType = "application/json; charset=utf-8";
        try {
            if (UploadApi.isUpload(exchange)) {
                UploadApi.upload(store, exchange);
                return;
            }
            Req req = Req.parse(exchange);
            byte[] kept;
            synchronized (store) {
                kept = req.method.equals("GET") ? store.files.get(req.path) : null;
            }
            if (kept != null) {
                send(exchange, "application/octet-stream", kept);
                return;
            }
            if (req.method.equals("GET") && req.path.matches(PICTURE)) {
                send(exchange, "image/png", picture(req.path));
                return;
            }
            if (req.path.endsWith(".svga")) {
                send(exchange, "application/octet-stream", DecorationApi.effect(req.path));
                return;
            }
            if (req.path.startsWith("face/") && req.path.endsWith(".zip")) {
                byte[] zip;
                synchronized (store) {
                    zip = MiscApi.faceZip(store);
                }
                send(exchange, "application/zip", zip);
                return;
            }
            if (req.path.startsWith("seekdreams/") || req.path.startsWith("modules/")) {
                contentType = "text/html; charset=utf-8";
                synchronized (store) {
                    body = MiscApi.page(store, req);
                }
                write(exchange, 200, contentType, body);
                return;
            }
            Handler handler = routes.get(req.method + " " + req.path);
            if (handler == null && req.method.equals("GET") && req.path.startsWith("pyq/")) {
                handler = routes.get("GET pyq/{pyqId}");
            }
            if (handler == null) {
                status = 404;
                envelope.addProperty("code", 404);
                envelope.addProperty("message", "no such path: " + req.method + " /" + req.path);
                envelope.add("data", null);
            } else {
                Object data;
                synchronized (store) {
                    data = handler.handle(req);
                }
                envelope.addProperty("code", 200);
                envelope.addProperty("message", "success");
                envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            }
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
            envelope.add("data", null);
        } catch (RuntimeException e) {
            envelope.addProperty("code", 500);
            envelope.addProperty("message", "server error: " + e);
            envelope.add("data", null);
        }
        envelope.addProperty("timestamp", System.currentTimeMillis());
        write(exchange, status, contentType, GSON.toJson(envelope));
    }

    /**
     * The picture at a path that the server names (an avatar, a cover, a background): a small image in
     * one solid colour (its hue and brightness worked out from the path), so that two pictures differ.
     */
    static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        int hash = path.hashCode();
        g.setColor(Color.getHSBColor((hash & 0xffff) / 65536f, 0.55f, 0.55f + 0.15f * ((hash >>> 16) & 3)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void write(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A failed call: answered as the envelope with this code and message. */
    public static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: method, path without leading slash, and query + form/JSON body + pub_* header parameters. */
    public static class Req {
        final String method;
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();

        private Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        static Req parse(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getRawPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            path = path.replaceAll("/+", "/");
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Req req = new Req(exchange.getRequestMethod().toUpperCase(), URLDecoder.decode(path, "UTF-8"));
            req.addForm(exchange.getRequestURI().getRawQuery());
            String body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (!body.isEmpty()) {
                if ((type != null && type.contains("json")) || body.trim().startsWith("{")) {
                    JsonElement json = JsonParser.parseString(body);
                    if (json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                            JsonElement v = e.getValue();
                            if (v.isJsonArray()) {
                                for (JsonElement item : v.getAsJsonArray()) {
                                    req.add(e.getKey(), item.isJsonPrimitive() ? item.getAsString() : item.toString());
                                }
                            } else if (!v.isJsonNull()) {
                                req.add(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                            }
                        }
                    }
                } else {
                    req.addForm(body);
                }
            }
            // The app's ParamsInterceptor sends the public parameters (pub_ticket, pub_uid, pub_sign,
            // pub_timestamp) as request headers; they count as parameters unless the call sent its own.
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                String name = h.getKey().toLowerCase(Locale.ROOT);
                if (name.startsWith("pub_") && !h.getValue().isEmpty()) {
                    req.params.putIfAbsent(name, new ArrayList<>(h.getValue()));
                }
            }
            return req;
        }

        private void addForm(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                add(key, value);
            }
        }

        private void add(String key, String value) {
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        private static String readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }

        /** The parameter's first value, or null when absent or empty. */
        public String str(String name) {
            List<String> values = params.get(name);
            if (values == null || values.isEmpty() || values.get(0) == null || values.get(0).isEmpty()
                    || values.get(0).equals("null")) {
                return null;
            }
            return values.get(0);
        }

        public String str(String name, String def) {
            String v = str(name);
            return v == null ? def : v;
        }

        /** A required parameter: missing answers code 400. */
        public String need(String name) {
            String v = str(name);
            if (v == null) {
                throw new ApiError(400, "缺少参数 " + name);
            }
            return v;
        }

        public long lng(String name, long def) {
            String v = str(name);
            if (v == null) {
                return def;
            }
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数格式错误 " + name);
            }
        }

        public long needLong(String name) {
            need(name);
            return lng(name, 0);
        }

        public int integer(String name, int def) {
            return (int) lng(name, def);
        }

        public double dbl(String name, double def) {
            String v = str(name);
            if (v == null) {
                return def;
            }
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数格式错误 " + name);
            }
        }

        public boolean bool(String name, boolean def) {
            String v = str(name);
            return v == null ? def : (v.equals("true") || v.equals("1"));
        }

        /** All values of a repeated parameter, each also split on commas; empties dropped. */
        public List<String> list(String name) {
            List<String> out = new ArrayList<>();
            for (String v : params.getOrDefault(name, new ArrayList<>())) {
                for (String part : v.replace("[", "").replace("]", "").split(",")) {
                    if (!part.trim().isEmpty()) {
                        out.add(part.trim());
                    }
                }
            }
            return out;
        }

        /** The session ticket: the call's own "ticket" field or the common "pub_ticket" one (header or parameter). */
        public String ticket() {
            String t = str("ticket");
            return t != null ? t : str("pub_ticket");
        }
    }
}
