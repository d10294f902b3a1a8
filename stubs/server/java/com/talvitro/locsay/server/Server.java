// Stands in for the app's own backend server (unavailable here): a small working replacement on the JDK's HTTP server, with an in-memory Store; it also keeps the objects of the COS stand-in (under /cos/).
package com.talvitro.locsay.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The router: every call the app makes, under the paths common.ApiConfig builds. Each reply is HTTP 200 with the
 * envelope {"result","msg","data"}; result 0 is success, a client error is a non-zero result with a message.
 * Calls other than the few open ones need "Authorization: Bearer token".
 */
public class Server {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    final Accounts accounts = new Accounts(this);
    final Places places = new Places(this);
    final Bulletins bulletins = new Bulletins(this);
    final Instructions instructions = new Instructions(this);
    final Conversations conversations = new Conversations(this);
    final Friends friends = new Friends(this);
    final Notices notices = new Notices(this);

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext("/cos/", this::object);
        http.setExecutor(pool);
    }

    /** Starts a server on the loopback port (0 = a free one). */
    public static Server start(int port) throws IOException {
        Server server = new Server(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("locsay.port", 8090);
        System.out.println("locsay server replacement at " + start(port).getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The object store, COS's stand-in: PUT /cos/{bucket}/{key} keeps the body, GET answers it (404 if none). */
    private void object(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/cos/".length());
        byte[] out = new byte[0];
        // Only PUT stores the body. Every other method, DELETE and HEAD included, falls through to
        // the read branch, so a DELETE here leaves the object in place and sends it back, unlike
        // COS, where DELETE removes the object.
        if (ex.getRequestMethod().equalsIgnoreCase("PUT")) {
            byte[] body = Req.read(ex.getRequestBody());
            synchronized (store) {
                store.objects.put(key, body);
            }
        } else {
            synchronized (store) {
                out = store.objects.get(key);
            }
        }
        // A missing key gets a 404 with no body in this stub, whereas COS answers with an XML
        // error document whose code is NoSuchKey. A successful PUT here also sends no ETag header,
        // which COS returns.
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null || out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) os.write(out);
        }
    }

    // ---- routing

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.parts = path.substring(1).split("/");
            this.auth = auth;
            this.handler = handler;
        }

        /** The values of the {} segments, or null when the path doesn't match. */
        List<String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) return null;
            List<String> values = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) values.add(path[i]);
                else if (!parts[i].equals(path[i])) return null;
            }
            return values;
        }
    }

    void route(String method, String path, Handler h) {
        routes.add(new Route(method, path, true, h));
    }

    /** A call that needs no bearer token. */
    void open(String method, String path, Handler h) {
        routes.add(new Route(method, path, false, h));
    }

    private void handle(HttpExchange ex) throws IOException {
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            Object reply;
            synchronized (store) {
                reply = dispatch(new Req(this, ex));
            }
            if (reply instanceof Page) {
                type = "text/html; charset=utf-8";
                out = ((Page) reply).html.getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof Download) {
                type = "application/vnd.android.package-archive";
                out = ((Download) reply).bytes;
                if (out == null) {
                    status = 404;
                    out = "not found".getBytes(StandardCharsets.UTF_8);
                }
            } else {
                out = GSON.toJson(((Reply) reply).envelope()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            out = GSON.toJson(new Reply(e.code, e.getMessage(), null).envelope()).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = GSON.toJson(new Reply(10500, "服务器错误，请稍后再试", null).envelope()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(Req r) {
        String[] path = r.path.replaceAll("^/+|/+$", "").split("/");
        for (Route route : routes) {
            List<String> values = route.match(r.method, path);
            if (values == null) continue;
            r.segs = values;
            if (route.auth) r.me = store.byToken(r.bearer());
            Object data = route.handler.handle(r);
            return data instanceof Reply || data instanceof Page || data instanceof Download ? data : new Reply(0, "成功", data);
        }
        throw new ApiError(10404, "接口不存在: " + r.method + " " + r.path);
    }

    // ---- replies

    /** The envelope; top holds the fields some calls (the token calls) put beside it. */
    static final class Reply {
        final int result;
        final String msg;
        final Object data;
        final Map<String, Object> top = new LinkedHashMap<>();

        Reply(int result, String msg, Object data) {
            this.result = result;
            this.msg = msg;
            this.data = data;
        }

        Map<String, Object> envelope() {
            Map<String, Object> m = map("result", result, "msg", msg, "data", data);
            m.putAll(top);
            return m;
        }
    }

    static Reply ok(String msg, Object data) {
        return new Reply(0, msg, data);
    }

    /** An HTML page (protocol, help and share pages). */
    static final class Page {
        final String html;

        Page(String title, String body) {
            html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                    + esc(title) + "</h3>" + body + "</body></html>";
        }

        static String esc(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }

    /** A file to download (the release package); HTTP 404 when there is none. */
    static final class Download {
        final byte[] bytes;

        Download(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    /** A client error: the reply carries this result and message. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> list(List<?> items) {
        return map("list", items);
    }

    // ---- requests

    /** One call: query, form and JSON body parameters read alike, the {} path values, the caller. */
    static final class Req {
        final String method, path, base;
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<String>> headers;
        JsonElement body;
        List<String> segs;
        Store.Account me;

        Req(Server server, HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getRawPath();
            base = server.getBaseUrl();
            headers = ex.getRequestHeaders();
            parseForm(ex.getRequestURI().getRawQuery());
            String text = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) body = new JsonParser().parse(text);
            else parseForm(text);
        }

        static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return bytes.toByteArray();
        }

        private void parseForm(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        String bearer() {
            String auth = header("Authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        }

        private JsonElement field(String k) {
            if (body == null || !body.isJsonObject()) return null;
            JsonElement e = ((JsonObject) body).get(k);
            return e == null || e.isJsonNull() ? null : e;
        }

        String str(String k) {
            if (params.containsKey(k)) return params.get(k);
            JsonElement e = field(k);
            return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String str(String k, String def) {
            String v = str(k);
            return v == null ? def : v;
        }

        /** A parameter that must be present and not blank. */
        String need(String k) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) throw new ApiError(10001, "缺少参数 " + k);
            return v.trim();
        }

        int num(String k, int def) {
            String v = str(k);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(10001, "参数错误 " + k);
            }
        }

        long lng(String k, long def) {
            String v = str(k);
            try {
                return v == null || v.isEmpty() ? def : Long.parseLong(v);
            } catch (NumberFormatException e) {
                throw new ApiError(10001, "参数错误 " + k);
            }
        }

        double dbl(String k) {
            try {
                return Double.parseDouble(need(k));
            } catch (NumberFormatException e) {
                throw new ApiError(10001, "参数错误 " + k);
            }
        }

        /** A list parameter: a JSON array, or ids joined by commas. */
        List<String> strs(String k) {
            List<String> out = new ArrayList<>();
            JsonElement e = field(k);
            if (e != null && e.isJsonArray()) {
                for (JsonElement item : (JsonArray) e) if (!item.isJsonNull()) out.add(item.getAsString());
            } else if (str(k) != null && !str(k).isEmpty()) {
                out.addAll(Arrays.asList(str(k).split(",")));
            }
            return out;
        }

        List<Integer> ints(String k) {
            List<Integer> out = new ArrayList<>();
            for (String s : strs(k)) out.add(toInt(s.trim()));
            return out;
        }

        /** The i-th {} value of the path, as an id. */
        int id(int i) {
            return toInt(segs.get(i));
        }

        static int toInt(String s) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                throw new ApiError(10001, "参数错误 " + s);
            }
        }
    }
}
