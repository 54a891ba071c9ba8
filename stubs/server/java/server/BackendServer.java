package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import com.valsalia.aifengxiang.resolver.ResolverFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's HTTP backend, which can't be had: a small in-memory server (JDK HttpServer
 * + Gson), seeded from stubs/server/seed.json. Requests go to HTTPS on 127.0.0.1:443, with the
 * self-signed certificate in stubs/server/backend.p12 that the tests' JVM trusts; plain HTTP on :80
 * serves the images and pages alone. Paths of the resolver requests come
 * from the app's own ResolverFactory, so app and server stay in step. Replies use the envelope
 * {"code":…, "message":…, "data":…}; on failure "data" is left out.
 */
public class BackendServer {

    /** Handles one request and returns the whole reply envelope. */
    public interface Handler {
        JsonObject handle(Req req);
    }

    static final Path DIR = Paths.get("stubs/server");
    static final Gson GSON = new Gson();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    /** Files uploaded by the app (review pictures), served under /img/ by name. */
    static final Map<String, byte[]> UPLOADS = new HashMap<>();
    /** The in-memory store: the seed file's top-level object, changed by the requests. */
    public static JsonObject store;
    private static HttpServer http;
    private static HttpsServer https;

    public static synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        reset();
        AccountRoutes.register();
        AppRoutes.register();
        ShopRoutes.register();
        // Binds where the app's host name points (stubs/hosts: 127.0.0.1).
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 0);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", BackendServer::serve);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
        System.out.println("backend stand-in listening on " + http.getAddress() + " and https " + https.getAddress());
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(DIR.resolve("backend.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "backend".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "backend".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Puts the store back to the seed data. */
    public static synchronized void reset() throws IOException {
        UPLOADS.clear();
        store = JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve("seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    /** The path the app's resolver for this request code sends to. */
    static String path(int code) {
        return ResolverFactory.getResolver(code).getRequestURL();
    }

    static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    static synchronized void serve(HttpExchange ex) throws IOException {
        byte[] body;
        String type = "application/json;charset=utf-8";
        int status = 200;
        String p = ex.getRequestURI().getPath();
        try {
            if (p.startsWith("/img/")) {
                Path f = DIR.resolve("img").resolve(Paths.get(p).getFileName().toString());
                byte[] up = UPLOADS.get(f.getFileName().toString());
                body = up != null ? up : Files.exists(f) ? Files.readAllBytes(f) : new byte[0];
                status = body.length > 0 ? 200 : 404;
                type = "image/png";
            } else if (PAGES.containsKey(p)) {
                body = PAGES.get(p).getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=utf-8";
            } else if (!(ex instanceof HttpsExchange)) {
                // Requests carry the user's data, so they are taken over TLS alone.
                status = 403;
                body = "https only".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else {
                Handler h = ROUTES.get(p);
                if (h == null) {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                } else {
                    body = GSON.toJson(h.handle(new Req(ex))).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- envelope ----

    static JsonObject ok(String message, JsonElement data) {
        JsonObject o = reply(1, message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return ok("成功", data);
    }

    static JsonObject reply(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject fail(String message) {
        return reply(0, message);
    }

    // ---- store helpers ----

    /** A top-level array of the store, created empty when absent. */
    static JsonArray table(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals the value (compared as strings), or null. */
    static JsonObject find(String table, String field, Object value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** One more than the largest value of an int field in a table. */
    static int nextId(String table, String field) {
        int max = 0;
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field)) {
                max = Math.max(max, o.get(field).getAsInt());
            }
        }
        return max + 1;
    }

    /** Page {@code index} (1-based) of a list: the list's items on that page, or null past the end. */
    static JsonArray page(JsonArray all, int index, int size) {
        JsonArray out = new JsonArray();
        int from = (Math.max(index, 1) - 1) * size;
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            out.add(all.get(i));
        }
        return out.size() == 0 ? null : out;
    }

    /** A paged list reply: code 1 with the page, or code 0 without data past the end. */
    static JsonObject pageReply(JsonArray all, int index) {
        JsonArray p = page(all, index, 10);
        return p == null ? fail("没有更多了") : ok(p);
    }

    /** A JSON object from name, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) {
            o.add((String) kv[n], kv[n + 1] instanceof JsonElement ? (JsonElement) kv[n + 1] : GSON.toJsonTree(kv[n + 1]));
        }
        return o;
    }

    /** A field as text, "" when absent. */
    static String str(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    /** A field as an int, 0 when absent. */
    static int num(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsInt() : 0;
    }

    /** A field as a double, 0 when absent. */
    static double dbl(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsDouble() : 0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String img(String name) {
        return "http://api.example/img/" + name + ".png";
    }

    /** One request's parameters: query string, url-encoded form, multipart form (files by name). */
    public static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final String body;

        Req(HttpExchange ex) throws IOException {
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            body = new String(raw, StandardCharsets.UTF_8);
            if (ct != null && ct.startsWith("multipart/form-data")) {
                parseMultipart(raw, ct.substring(ct.indexOf("boundary=") + 9));
            } else if (ct == null || ct.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(body);
            }
        }

        private void parseQuery(String q) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] raw, String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                int n = headers.indexOf("name=\"");
                if (n < 0) {
                    continue;
                }
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                if (headers.contains("filename=\"")) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        /** A parameter as text, or null when absent. */
        public String str(String name) {
            return params.get(name);
        }

        /** A parameter as an int, or 0 when absent or not a number. */
        public int num(String name) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        /** The logged-in user named by the uid parameter, or null. */
        public JsonObject user() {
            return find("users", "uid", num("uid"));
        }
    }

    /** Pages served as text/html by exact path, ahead of ROUTES: the task pages TaskDetailData.addr names. */
    static final Map<String, String> PAGES = new HashMap<>();
}
