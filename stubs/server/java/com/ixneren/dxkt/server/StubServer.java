// Stand-in for the app's server, which can't be had: a small working replacement on the JDK's HttpServer.
// State lives in memory; catalogue data comes from the JSON files under stubserver/ on the class path.
package com.ixneren.dxkt.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One path's handler: returns a JsonElement, a String or a byte[] (a file). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A part of the server: registers its routes. */
    public interface Routes {
        void register(StubServer server);
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> data = new ConcurrentHashMap<>();
    private final Map<Class<?>, Routes> parts = new ConcurrentHashMap<>();
    public final Users users = new Users();
    /** When the server started, in epoch seconds. */
    public final long started = System.currentTimeMillis() / 1000;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // login
        add(new LoginRoutes());

        // main
        add(new MainRoutes());

        // home
        add(new HomeRoutes());

        // discovery
        add(new QuestionRoutes());

        // coursecenter
        add(new CourseRoutes());

        // player
        add(new PlayerRoutes());

        // live
        add(new LiveRoutes());

        // qa
        add(new QaRoutes());

        // download
        add(new DownloadRoutes());

        // studycenter
        add(new StudyRoutes());

        // personal
        add(new PersonalRoutes());

    }

    private void add(Routes part) {
        parts.put(part.getClass(), part);
        part.register(this);
    }

    /** Another part of the server, to read or change its state. */
    @SuppressWarnings("unchecked")
    public <T extends Routes> T part(Class<T> type) {
        return (T) parts.get(type);
    }

    /** Starts on a free loopback port. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Base URL, e.g. http://127.0.0.1:41234/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void route(String path, Route route) {
        routes.put(path.startsWith("/") ? path : "/" + path, route);
    }

    /**
     * The data file stubserver/NAME.json, read once. A live class or section marked "on_air_now" is given its
     * broadcast times there: on air from 5 minutes before the server started, for 3 hours.
     */
    public JsonObject data(String name) {
        return data.computeIfAbsent(name, n -> {
            InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + n + ".json");
            if (in == null) {
                throw new IllegalArgumentException("no data file " + n);
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            schedule(json);
            return json;
        });
    }

    private void schedule(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(this::schedule);
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("on_air_now")) {
                object.addProperty("broadcast_time", String.valueOf(started - 300));
                object.addProperty("broadcast_endtime", String.valueOf(started + 3 * 3600));
            }
            object.entrySet().forEach(e -> schedule(e.getValue()));
        }
    }

    /** {"flag":1,"msg":"成功","data":data} */
    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 1);
        o.addProperty("msg", "成功");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** {"flag":0,"msg":msg} */
    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 0);
        o.addProperty("msg", msg);
        return o;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object result;
        int status = 200;
        try {
            Request request = new Request(exchange);
            Route route = routes.get(request.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/*") && request.path.startsWith(e.getKey().substring(0, e.getKey().length() - 1))) {
                        route = e.getValue();
                    }
                }
            }
            if (route == null) {
                status = 404;
                result = fail("no route " + request.path);
            } else {
                result = route.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = fail(String.valueOf(e));
        }
        byte[] body;
        if (result instanceof byte[]) {
            body = (byte[]) result;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            body = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    result instanceof JsonElement ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A request: its path, its query, form and multipart text fields as params, and its uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            parseQuery(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            body = buf.toByteArray();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9));
            }
        }

        private void parseQuery(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
                int nameAt = headers.indexOf("name=\"");
                if (nameAt < 0) {
                    continue;
                }
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=\"")) {
                    files.put(name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }
}
