// A small stand-in for the SDK's backend (its events-stream and message-hub services), which can't be had here.
// Run: java stubs/CordialStandIn.java <port>   (port 0 picks a free one; the address is printed on start)
// It listens on 127.0.0.1 only, issues a JWT at the auth route for the account and channel keys in the
// request headers, answers 401 to any other SDK route without a valid "Authorization: Bearer" token, keeps what
// it receives in memory and answers from that. Routes under /_standin/ are its own: tests and the example use
// them to put data in, read what it holds, revoke tokens and reset.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CordialStandIn {

    /** What a route answers: a status, a JSON (or other) body and extra headers. */
    record Reply(int status, String body, Map<String, String> headers) {
        Reply(int status, String body) { this(status, body, Map.of()); }
    }

    /** One request as a route sees it. */
    record Call(String method, String path, Matcher match, Map<String, String> query, Map<String, List<String>> headers, String body) {
        Object json() { return Json.parse(body); }
        String header(String name) {
            for (var e : headers.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            return null;
        }
    }

    interface Handler { Reply handle(Call call) throws Exception; }

    record Route(String method, Pattern pattern, boolean authorized, Handler handler) {}

    static final List<Route> routes = new ArrayList<>();
    /** Everything received, by kind; GET /_standin/state answers it whole. */
    static final Map<String, Object> state = new LinkedHashMap<>();
    static final byte[] secret = new byte[32];
    static final Set<String> revoked = new HashSet<>();
    static String baseUrl;

    static void route(String method, String regex, boolean authorized, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), authorized, handler));
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(String kind) {
        return (List<Object>) state.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(String kind) {
        return (Map<String, Object>) state.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    static Reply ok(Object json) { return new Reply(200, Json.write(json)); }

    static Reply error(int status, String message) {
        return new Reply(status, Json.write(Map.of("error", Map.of("message", message))));
    }

    public static void main(String[] args) throws IOException {
        new SecureRandom().nextBytes(secret);
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        registerCore();
        registerContacts();
        registerEvents();
        registerCartAndOrders();
        registerInbox();
        registerInApp();
        registerDeepLinks();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", CordialStandIn::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.out.println("CordialStandIn listening on " + baseUrl);
        System.out.flush();
    }

    static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getRawPath();
            // The SDK joins query parameters as "<url>/?a=b": the stray slash is not part of the path
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            reply = dispatch(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders(), body);
        } catch (Exception e) {
            reply = error(500, String.valueOf(e));
        }
        byte[] bytes = reply.body().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.body().startsWith("<") ? "text/html" : "application/json");
        reply.headers().forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(reply.status(), bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
        exchange.close();
    }

    static Reply dispatch(String method, String path, Map<String, String> query, Map<String, List<String>> headers, String body) throws Exception {
        for (Route r : routes) {
            Matcher m = r.pattern().matcher(path);
            if (!r.method().equals(method) || !m.matches()) continue;
            Call call = new Call(method, path, m, query, headers, body);
            synchronized (state) {
                if (r.authorized() && !validToken(call.header("Authorization"))) return error(401, "Unauthorized");
                return r.handler().handle(call);
            }
        }
        return error(404, "No route for " + method + " " + path);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(java.net.URLDecoder.decode(k, StandardCharsets.UTF_8), java.net.URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- JWT (HS256) ----

    static String b64(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }

    static String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    static String issueToken(String accountKey, String channelKey) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        String header = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64(Json.write(Map.of("accountKey", accountKey, "channelKey", channelKey,
                "iat", now, "exp", now + 3600, "jti", UUID.randomUUID().toString())).getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + "." + sign(header + "." + payload);
    }

    static boolean validToken(String authorization) throws Exception {
        if (authorization == null || !authorization.startsWith("Bearer ")) return false;
        String token = authorization.substring(7);
        String[] parts = token.split("\\.");
        if (parts.length != 3 || revoked.contains(token) || !sign(parts[0] + "." + parts[1]).equals(parts[2])) return false;
        Object claims = Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        long exp = ((Number) ((Map<?, ?>) claims).get("exp")).longValue();
        return exp > System.currentTimeMillis() / 1000;
    }

    // ---- routes ----

    static void registerCore() {
        route("POST", "/mobile/auth/[0-9a-f]{32}", false, call -> {
            String account = call.header("Cordial-AccountKey"), channel = call.header("Cordial-ChannelKey");
            if (account == null || account.isEmpty() || channel == null || channel.isEmpty()) {
                return error(400, "Cordial-AccountKey and Cordial-ChannelKey are required");
            }
            String token = issueToken(account, channel);
            list("tokens").add(token);
            return ok(Map.of("token", token));
        });

        // the stand-in's own routes
        route("GET", "/_standin/state", false, call -> ok(state));
        route("POST", "/_standin/reset", false, call -> {
            state.clear();
            revoked.clear();
            return ok(Map.of());
        });
        route("POST", "/_standin/revoke-tokens", false, call -> {
            for (Object t : list("tokens")) revoked.add((String) t);
            return ok(Map.of("revoked", revoked.size()));
        });
    }


    // contacts: POST /mobile/contacts, POST /mobile/contact/logout
    static void registerContacts() {
    }

    // events: POST /mobile/events
    static void registerEvents() {
    }

    // cart and orders: POST /mobile/contact/cart, POST /mobile/orders
    static void registerCartAndOrders() {
    }

    // inbox messages (message hub)
    static void registerInbox() {
    }

    // in-app messages and timestamps (message hub)
    static void registerInApp() {
    }

    // vanity links that redirect
    static void registerDeepLinks() {
    }

    // ---- a minimal JSON reader and writer (maps, lists, strings, numbers, booleans, null) ----

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            if (text == null || text.isBlank()) return null;
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != text.length()) throw new IllegalArgumentException("Trailing characters in JSON at " + p.i);
            return v;
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private Object value() {
            ws();
            char c = s.charAt(i);
            switch (c) {
                case '{': {
                    Map<String, Object> m = new LinkedHashMap<>();
                    i++; ws();
                    if (s.charAt(i) == '}') { i++; return m; }
                    while (true) {
                        ws();
                        String k = string();
                        ws(); expect(':');
                        m.put(k, value());
                        ws();
                        if (s.charAt(i) == ',') { i++; continue; }
                        expect('}');
                        return m;
                    }
                }
                case '[': {
                    List<Object> l = new ArrayList<>();
                    i++; ws();
                    if (s.charAt(i) == ']') { i++; return l; }
                    while (true) {
                        l.add(value());
                        ws();
                        if (s.charAt(i) == ',') { i++; continue; }
                        expect(']');
                        return l;
                    }
                }
                case '"': return string();
                case 't': i += 4; return true;
                case 'f': i += 5; return false;
                case 'n': i += 4; return null;
                default: {
                    int start = i;
                    while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
                    String n = s.substring(start, i);
                    if (n.isEmpty()) throw new IllegalArgumentException("Bad JSON at " + start);
                    if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.parseDouble(n);
                    return Long.parseLong(n);
                }
            }
        }

        private void expect(char c) {
            if (s.charAt(i) != c) throw new IllegalArgumentException("Expected '" + c + "' in JSON at " + i);
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null) b.append("null");
            else if (v instanceof String str) quote(str, b);
            else if (v instanceof Number || v instanceof Boolean) b.append(v);
            else if (v instanceof Map<?, ?> m) {
                b.append('{');
                boolean first = true;
                for (var e : m.entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof Collection<?> c) {
                b.append('[');
                boolean first = true;
                for (Object o : c) {
                    if (!first) b.append(',');
                    first = false;
                    write(o, b);
                }
                b.append(']');
            } else quote(v.toString(), b);
        }

        private static void quote(String str, StringBuilder b) {
            b.append('"');
            for (char c : str.toCharArray()) {
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                }
            }
            b.append('"');
        }
    }
}
