// Stand-in server for the app's backend: request dispatcher. Splits the URL into the XML API
// (under /api/), the JSON API (under /api/papi/, versions v1 and v2) and picture files, and hands
// each request to the handler whose method and path pattern match.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Router implements HttpHandler {

    /** Which part of the server a route belongs to. */
    enum Api { CAPI, PAPI, FILES }

    interface Handler {
        Res handle(Req req) throws Exception;
    }

    /** One parsed request. */
    static final class Req {
        final String method;
        final String path;
        final int version;
        final Map<String, String> pathParams = new LinkedHashMap<>();
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final byte[] body;
        final HttpExchange exchange;

        Req(String method, String path, int version, String rawQuery, byte[] body, HttpExchange exchange) {
            this.method = method;
            this.path = path;
            this.version = version;
            this.body = body;
            this.exchange = exchange;
            parseParams(rawQuery, query);
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(bodyText(), form);
            }
        }

        String p(String name) {
            return pathParams.get(name);
        }

        /** First value of a query or form parameter, or null. */
        String q(String name) {
            List<String> v = query.get(name);
            if (v == null) v = form.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String q(String name, String fallback) {
            String v = q(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        int intQ(String name, int fallback) {
            try {
                return Integer.parseInt(q(name, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Base URL of this server as the client reached it, e.g. http://127.0.0.1:8080 */
        String origin() {
            String host = header("Host");
            if (host == null) host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            return "http://" + host;
        }

        private static void parseParams(String raw, Map<String, List<String>> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    /** One response. */
    static final class Res {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Res xml(String text) {
            return new Res(200, "application/xml; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Res xml(int status, String text) {
            return new Res(status, "application/xml; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Res json(String text) {
            return json(200, text);
        }

        static Res json(int status, String text) {
            return new Res(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Res empty(int status) {
            return new Res(status, null, new byte[0]);
        }

        Res withHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Thrown by handlers to answer with an error status. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private record Route(Api api, String method, String[] segments, Handler handler) {
    }

    private final List<Route> routes = new ArrayList<>();

    void add(Api api, String method, String pattern, Handler handler) {
        routes.add(new Route(api, method, split(pattern), handler));
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            res = dispatch(ex);
        } catch (HttpError e) {
            res = errorFor(ex, e.status, e.getMessage());
        } catch (Exception e) {
            res = errorFor(ex, 500, String.valueOf(e));
        }
        // -Dstubserver.log=true prints each request and its status (for the start command's logs).
        if (Boolean.getBoolean("stubserver.log")) System.out.println("stubserver: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + res.status);
        send(ex, res);
    }

    private Res dispatch(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        byte[] body = readAll(ex.getRequestBody());
        // Retrofit sends DELETE with a body as "HTTP:DELETE" only in the interface; on the wire it is DELETE.
        if (path.startsWith("/api/papi/")) {
            String rest = path.substring("/api/papi/".length());
            int version = 1;
            Res r = match(Api.PAPI, method, rest, version, rawQuery, body, ex);
            if (r == null && rest.startsWith("v2/")) {
                r = match(Api.PAPI, method, rest.substring(3), 2, rawQuery, body, ex);
            }
            if (r != null) return r;
        } else if (path.startsWith("/api/")) {
            Res r = match(Api.CAPI, method, path.substring("/api/".length()), 1, rawQuery, body, ex);
            if (r != null) return r;
        } else {
            Res r = match(Api.FILES, method, path, 1, rawQuery, body, ex);
            if (r != null) return r;
        }
        throw new HttpError(404, "No such endpoint: " + method + " " + path);
    }

    private Res match(Api api, String method, String rest, int version, String rawQuery, byte[] body,
                      HttpExchange ex) throws Exception {
        String[] segs = split(rest);
        for (int i = 0; i < segs.length; i++) {
            segs[i] = URLDecoder.decode(segs[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        for (Route route : routes) {
            if (route.api != api || !route.method.equals(method) || route.segments.length != segs.length) continue;
            Map<String, String> params = new LinkedHashMap<>();
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String want = route.segments[i];
                if (want.startsWith("{") && want.endsWith("}")) {
                    params.put(want.substring(1, want.length() - 1), segs[i]);
                } else if (!want.equals(segs[i])) {
                    ok = false;
                }
            }
            if (!ok) continue;
            Req req = new Req(method, rest, version, rawQuery, body, ex);
            req.pathParams.putAll(params);
            // One request at a time touches the store.
            synchronized (this) {
                return route.handler.handle(req);
            }
        }
        return null;
    }

    /** XML error body for the XML API, JSON for the rest. */
    private static Res errorFor(HttpExchange ex, int status, String message) {
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith("/api/") && !path.startsWith("/api/papi/")) {
            Xml x = new Xml("api-base-error").attr("xmlns", "http://www.w3.org/2001/XMLSchema")
                    .attr("http-status-code", String.valueOf(status))
                    .leaf("message", message);
            return Res.xml(status, x.close().toString());
        }
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("status", status);
        err.put("message", message);
        return Res.json(status, Json.GSON.toJson(err));
    }

    private static void send(HttpExchange ex, Res res) throws IOException {
        res.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        if (res.contentType != null) ex.getResponseHeaders().set("Content-Type", res.contentType);
        boolean noBody = res.body.length == 0 || res.status == 204 || res.status == 304
                || "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(res.status, noBody ? -1 : res.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
