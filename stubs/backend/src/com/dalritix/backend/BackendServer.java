// Stand-in for the app's backend (the server behind Api.HOST): a small HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver) with in-memory state seeded from the class-path resource /backend-seed.json.
// Every path of ApiService/ApiService2 (and the few helpers that call paths directly) has a handler in
// Routes; replies use the envelope the RxEasyHttp stand-in parses, with both key sets:
// {"responseCode":0,"responseMsg":"ok","responseBody":X,"code":0,"msg":"ok","data":X} (paged lists also
// carry count, pages and pageIndex). A rule broken (wrong password, wrong SMS code, missing parameter...)
// gives a non-zero code and the message the app shows. Other GET paths are answered with a plain HTML page
// naming the route and its query, so web screens pointed at the server load something.
package com.dalritix.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** Class-path name of the seed file. */
    public static final String SEED = "/backend-seed.json";

    private final HttpServer server;
    private final Routes routes;

    private BackendServer(HttpServer server, Routes routes) {
        this.server = server;
        this.routes = routes;
    }

    /** Starts a server on 127.0.0.1 on a free port, with fresh state from the seed. */
    public static BackendServer start() {
        try (InputStream in = BackendServer.class.getResourceAsStream(SEED)) {
            if (in == null) throw new IllegalStateException("seed " + SEED + " not on the class path");
            JsonObject seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            Routes routes = new Routes(new Store(seed), () -> "http://127.0.0.1:" + server.getAddress().getPort());
            BackendServer started = new BackendServer(server, routes);
            server.createContext("/", started::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return started;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:PORT", the value to assign to Api.HOST. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Test hook: the last SMS code the server issued for the phone (null when none is pending). */
    public String lastSmsCode(String phone) {
        return routes.store.codes.get(phone);
    }

    /** Test hook: the stored state (collections and objects by name), to check what writes changed; handlers hold its lock. */
    public JsonObject state() {
        return routes.store.db;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).trim();
            Req req = new Req(ex.getRequestMethod(), path);
            parseQuery(ex.getRequestURI().getRawQuery(), req.p);
            readBody(ex, req);
            Routes.Handler h = routes.table.get(path);
            if (h == null) {
                if ("GET".equals(req.method)) {
                    send(ex, 200, "text/html;charset=UTF-8", page(path, ex.getRequestURI().getRawQuery()));
                } else {
                    send(ex, 404, "application/json;charset=UTF-8", envelope(404, "no such path: " + path, null, null));
                }
                return;
            }
            String reply;
            try {
                JsonElement body;
                synchronized (routes.store.db) {
                    body = h.handle(req);
                }
                reply = envelope(0, req.msg, body, req.extra);
            } catch (Fail f) {
                reply = envelope(f.code, f.getMessage(), null, null);
            }
            send(ex, 200, "application/json;charset=UTF-8", reply);
        } catch (RuntimeException e) {
            send(ex, 500, "application/json;charset=UTF-8", envelope(500, String.valueOf(e), null, null));
        }
    }

    static String envelope(int code, String msg, JsonElement body, JsonObject extra) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", code);
        o.addProperty("responseMsg", msg);
        o.add("responseBody", body);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", body);
        if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) o.add(e.getKey(), e.getValue());
        return Store.GSON.toJson(o);
    }

    private static String page(String path, String query) {
        String q = query == null ? "" : URLDecoder.decode(query, StandardCharsets.UTF_8);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(path) + "</title></head><body><h1>"
                + esc(path) + "</h1><p>" + esc(q) + "</p></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    /** Form, JSON or multipart body into req: JSON top-level values also become parameters. */
    private static void readBody(HttpExchange ex, Req req) throws IOException {
        byte[] bytes = ex.getRequestBody().readAllBytes();
        if (bytes.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            readMultipart(new String(bytes, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), req);
            return;
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            req.json = JsonParser.parseString(text);
            if (req.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : req.json.getAsJsonObject().entrySet()) {
                    String v = Store.text(e.getValue());
                    if (v != null) req.p.put(e.getKey(), v);
                }
            }
        } else {
            parseQuery(text, req.p);
        }
    }

    private static void readMultipart(String body, String boundary, Req req) {
        for (String part : body.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = attr(headers, "name");
            if (name == null) continue;
            String file = attr(headers, "filename");
            if (file != null) req.files.put(name, file);
            else req.p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attr(String headers, String key) {
        String mark = " " + key + "=\"";
        int i = headers.indexOf(mark);
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int start = headers.indexOf('"', i) + 1;
        return headers.substring(start, headers.indexOf('"', start));
    }

    /** One request: method, path, parameters (query, form or JSON top level), the JSON body, uploaded file names. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, String> files = new LinkedHashMap<>();
        JsonElement json;
        String msg = "ok";
        JsonObject extra;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The parameter, or null when absent or empty. */
        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        /** The first of the names that is present. */
        String any(String... ks) {
            for (String k : ks) if (s(k) != null) return s(k);
            return null;
        }

        /** The parameter; a missing one fails with code 2. */
        String need(String k) {
            String v = s(k);
            if (v == null) throw new Fail(2, "缺少参数" + k);
            return v;
        }

        int i(String k, int def) {
            try {
                return s(k) == null ? def : (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The JSON body as an object (the form parameters as one when there is no JSON object). */
        JsonObject obj() {
            if (json != null && json.isJsonObject()) return json.getAsJsonObject().deepCopy();
            JsonObject o = new JsonObject();
            p.forEach(o::addProperty);
            return o;
        }
    }

    /** A rule the request broke: code and message go back in the envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
