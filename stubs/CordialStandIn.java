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
        registerPush();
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
        // An image body is kept as one char per byte (ISO-8859-1), everything else is UTF-8 text
        byte[] bytes = reply.body().getBytes(String.valueOf(reply.headers().get("Content-Type")).startsWith("image/")
                ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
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
    @SuppressWarnings("unchecked")
    static void registerContacts() {
        // the body as JSON, or null when it is not JSON
        java.util.function.Function<Call, Object> parsed = call -> {
            try { return call.json(); } catch (RuntimeException e) { return null; }
        };
        // "contacts": deviceId -> the contact as last sent, attributes merged as an upsert does
        route("POST", "/mobile/contacts", true, call -> {
            if (!(parsed.apply(call) instanceof List<?> sent) || sent.isEmpty()) return error(422, "A non-empty JSON array of contacts is required");
            for (Object o : sent) {
                if (!(o instanceof Map<?, ?> c) || !(c.get("deviceId") instanceof String d) || d.isEmpty()) {
                    return error(422, "Every contact needs a deviceId");
                }
                if (c.containsKey("attributes") && !(c.get("attributes") instanceof Map)) return error(422, "attributes must be an object");
            }
            for (Object o : sent) {
                Map<String, Object> c = (Map<String, Object>) o;
                Map<String, Object> held = (Map<String, Object>) map("contacts").computeIfAbsent((String) c.get("deviceId"), k -> new LinkedHashMap<>());
                Map<String, Object> attributes = (Map<String, Object>) held.getOrDefault("attributes", new LinkedHashMap<>());
                held.putAll(c);
                if (c.get("attributes") instanceof Map<?, ?> a) attributes.putAll((Map<String, Object>) a);
                if (!attributes.isEmpty()) held.put("attributes", attributes);
            }
            return ok(Map.of("success", true));
        });
        // "logouts": deviceId -> the logouts received, each {"deviceId","primaryKey"}
        route("POST", "/mobile/contact/logout", true, call -> {
            if (!(parsed.apply(call) instanceof Map<?, ?> c) || !(c.get("deviceId") instanceof String d) || d.isEmpty()) {
                return error(422, "deviceId is required");
            }
            Map<String, Object> logout = new LinkedHashMap<>();
            logout.put("deviceId", d);
            if (c.get("primaryKey") != null) logout.put("primaryKey", c.get("primaryKey"));
            ((List<Object>) map("logouts").computeIfAbsent(d, k -> new ArrayList<>())).add(logout);
            return ok(Map.of("success", true));
        });
    }

    // events: POST /mobile/events
    // "events": every accepted event as sent; "eventBatches": the event names of each accepted request.
    // A batch with an event lacking deviceId, timestamp or event is refused whole with a 422 whose errors are
    // keyed "<index>.<field>": the SDK drops those events and sends the rest again, so nothing of it is stored.
    @SuppressWarnings("unchecked")
    static void registerEvents() {
        route("POST", "/mobile/events", true, call -> {
            Object body;
            try { body = call.json(); } catch (RuntimeException e) { body = null; }
            if (!(body instanceof List<?> sent) || sent.isEmpty()) return error(400, "A non-empty JSON array of events is required");
            Map<String, Object> errors = new LinkedHashMap<>();
            for (int i = 0; i < sent.size(); i++) {
                for (String field : List.of("deviceId", "timestamp", "event")) {
                    if (!(sent.get(i) instanceof Map<?, ?> e) || !(e.get(field) instanceof String v) || v.isEmpty()) {
                        errors.put(i + "." + field, List.of("The " + field + " field is required."));
                    }
                }
            }
            if (!errors.isEmpty()) {
                return new Reply(422, Json.write(Map.of("error", Map.of("code", 422, "message", "The given data was invalid.", "errors", errors))));
            }
            List<Object> names = new ArrayList<>();
            for (Object e : sent) {
                list("events").add(e);
                names.add(((Map<String, Object>) e).get("event"));
            }
            list("eventBatches").add(names);
            return ok(Map.of("success", true));
        });
    }

    // cart and orders: POST /mobile/contact/cart, POST /mobile/orders
    // Held per "<deviceId>/<primaryKey or empty>": "carts" keeps the last cart's items, "orders" every order request.
    static void registerCartAndOrders() {
        java.util.function.BiPredicate<Object, List<String>> hasStrings = (o, keys) ->
                o instanceof Map<?, ?> m && keys.stream().allMatch(k -> m.get(k) instanceof String);
        java.util.function.BiPredicate<Object, List<String>> optional = (o, keys) -> keys.stream().allMatch(k -> {
            Object v = ((Map<?, ?>) o).get(k);
            return v == null || (k.endsWith("Price") || k.equals("tax") || k.equals("shippingAndHandling") ? v instanceof Number
                    : k.equals("attr") || k.equals("properties") ? v instanceof Map : k.equals("images") ? v instanceof List : v instanceof String);
        });
        java.util.function.Predicate<Object> cartItems = items -> items instanceof List<?> l && l.stream().allMatch(i ->
                hasStrings.test(i, List.of("productID", "name", "sku", "category", "timestamp"))
                        && ((Map<?, ?>) i).get("qty") instanceof Long
                        && optional.test(i, List.of("url", "description", "itemPrice", "salePrice", "attr", "images", "properties")));
        java.util.function.Function<Object, String> contact = o -> {
            Map<?, ?> m = (Map<?, ?>) o;
            return m.get("deviceId") + "/" + (m.get("primaryKey") == null ? "" : m.get("primaryKey"));
        };
        java.util.function.Predicate<Object> forContact = o -> hasStrings.test(o, List.of("deviceId"))
                && !((Map<?, ?>) o).get("deviceId").equals("") && optional.test(o, List.of("primaryKey", "mcID", "mcTapTime"));

        route("POST", "/mobile/contact/cart", true, call -> {
            if (!(call.json() instanceof List<?> body) || body.isEmpty()) return error(400, "A list of carts is required");
            for (Object cart : body) {
                if (!forContact.test(cart) || !cartItems.test(((Map<?, ?>) cart).get("cartitems"))) {
                    return error(422, "Each cart needs a deviceId and cartitems with productID, name, sku, category, qty and timestamp");
                }
            }
            for (Object cart : body) map("carts").put(contact.apply(cart), ((Map<?, ?>) cart).get("cartitems"));
            return ok(Map.of("success", true));
        });

        List<String> addressKeys = List.of("name", "address", "city", "state", "postalCode", "country");
        route("POST", "/mobile/orders", true, call -> {
            if (!(call.json() instanceof List<?> body) || body.isEmpty()) return error(400, "A list of orders is required");
            for (Object request : body) {
                Object order = forContact.test(request) ? ((Map<?, ?>) request).get("order") : null;
                if (!hasStrings.test(order, List.of("orderID", "status", "storeID", "customerID", "purchaseDate"))
                        || !hasStrings.test(((Map<?, ?>) order).get("shippingAddress"), addressKeys)
                        || !hasStrings.test(((Map<?, ?>) order).get("billingAddress"), addressKeys)
                        || !cartItems.test(((Map<?, ?>) order).get("items"))
                        || !optional.test(order, List.of("tax", "shippingAndHandling", "properties"))) {
                    return error(422, "Each order request needs a deviceId and an order with its ids, status, purchaseDate, both addresses and items");
                }
            }
            for (Object request : body) {
                @SuppressWarnings("unchecked")
                List<Object> orders = (List<Object>) map("orders").computeIfAbsent(contact.apply(request), k -> new ArrayList<>());
                orders.add(request);
            }
            return ok(Map.of("success", true));
        });
    }

    // inbox messages (message hub). "inbox": contact (primary key or "<channelKey>:<token>") -> its messages,
    // each {"_id","sentAt","read","metadata"?,"content"}, put in through POST /_standin/inbox/messages
    // {"contact","messages":[..]}. "inboxContentFetches": every content request, {"_id","status"}. Content is served
    // at a signed URL issued with each message, valid until its urlExpireAt, like a presigned storage URL: it
    // takes no JWT and refuses a request that carries an Authorization header besides its signature.
    @SuppressWarnings("unchecked")
    static void registerInbox() {
        route("POST", "/_standin/inbox/messages", false, call -> {
            Map<String, Object> body = (Map<String, Object>) call.json();
            List<Object> held = (List<Object>) map("inbox").computeIfAbsent((String) body.get("contact"), k -> new ArrayList<>());
            for (Object o : (List<Object>) body.get("messages")) {
                Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) o);
                m.putIfAbsent("read", false);
                held.add(m);
            }
            return ok(Map.of("held", held.size()));
        });
        // the content URLs issued so far stop working, as when a storage key is rotated
        route("POST", "/_standin/inbox/revoke-content-urls", false, call -> {
            map("inboxContentKey").put("key", UUID.randomUUID().toString());
            return ok(Map.of());
        });
        route("GET", "/inbox/messages/([^/]+)/([^/]+)", true, call -> {
            Map<String, String> q = call.query();
            String read = q.get("filters[read]"), after = q.get("filters[sentAt][gt]"), before = q.get("filters[sentAt][lt]");
            int page, perPage;
            try {
                page = Integer.parseInt(q.get("page"));
                perPage = Integer.parseInt(q.get("perPage"));
            } catch (NumberFormatException e) {
                return error(422, "page and perPage are required numbers");
            }
            if (page < 1 || perPage < 1) return error(422, "page and perPage must be positive");
            if (read != null && !read.equals("true") && !read.equals("false")) return error(422, "filters[read] must be true or false");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> m : inbox(call.match().group(1))) {
                String sentAt = (String) m.get("sentAt");
                if (read != null && !read.equals(String.valueOf(m.get("read")))) continue;
                if (after != null && sentAt.compareTo(after) <= 0) continue;
                if (before != null && sentAt.compareTo(before) >= 0) continue;
                found.add(m);
            }
            found.sort((a, b) -> ((String) b.get("sentAt")).compareTo((String) a.get("sentAt")));
            List<Object> messages = new ArrayList<>();
            for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) messages.add(inboxMessage(found.get(i)));
            return ok(Map.of("messages", messages, "currentPage", page, "lastPage", Math.max(1, (found.size() + perPage - 1) / perPage),
                    "perPage", perPage, "total", found.size()));
        });
        // an unknown mcID is answered without a message
        route("GET", "/inbox/message/([^/]+)/([^/]+)/([^/]+)", true, call -> {
            for (Map<String, Object> m : inbox(call.match().group(1))) {
                if (m.get("_id").equals(call.match().group(3))) return ok(Map.of("message", inboxMessage(m)));
            }
            return ok(Map.of());
        });
        route("DELETE", "/inbox/message/([^/]+)/([^/]+)/([^/]+)", true, call -> {
            boolean removed = inbox(call.match().group(1)).removeIf(m -> m.get("_id").equals(call.match().group(3)));
            return removed ? ok(Map.of("success", true)) : error(404, "No inbox message " + call.match().group(3));
        });
        route("POST", "/inbox/read", true, call -> {
            if (!(call.json() instanceof Map<?, ?> body) || !(body.get("deviceId") instanceof String d) || d.isEmpty()) {
                return error(422, "deviceId is required");
            }
            Object readIds = body.get("markAsReadIds"), unreadIds = body.get("markAsUnReadIds");
            if ((readIds != null && !(readIds instanceof List)) || (unreadIds != null && !(unreadIds instanceof List)) || (readIds == null && unreadIds == null)) {
                return error(422, "markAsReadIds or markAsUnReadIds must be an array");
            }
            // a contact with a primary key is named in the body; an anonymous one is known by its mcIDs alone
            Object contact = body.get("primaryKey");
            for (var e : map("inbox").entrySet()) {
                if (contact != null && !contact.equals(e.getKey())) continue;
                for (Map<String, Object> m : (List<Map<String, Object>>) e.getValue()) {
                    if (readIds != null && ((List<?>) readIds).contains(m.get("_id"))) m.put("read", true);
                    if (unreadIds != null && ((List<?>) unreadIds).contains(m.get("_id"))) m.put("read", false);
                }
            }
            return ok(Map.of("success", true));
        });
        route("GET", "/inbox-content/([^/]+)", false, call -> {
            String id = call.match().group(1), expires = call.query().get("expires");
            int status = 200;
            String answer = null;
            if (call.header("Authorization") != null) status = 400;
            else if (expires == null || !sign(contentKey() + id + expires).equals(call.query().get("signature"))
                    || Long.parseLong(expires) < System.currentTimeMillis()) status = 403;
            else for (Map<String, Object> m : allInbox()) if (m.get("_id").equals(id)) answer = (String) m.get("content");
            if (status == 200 && answer == null) status = 404;
            list("inboxContentFetches").add(Map.of("_id", id, "status", status));
            if (status == 200) return new Reply(200, answer);
            return error(status, status == 400 ? "Only one auth mechanism allowed" : status == 403 ? "Request has expired or its signature does not match" : "NoSuchKey");
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> inbox(String contact) {
        return (List<Map<String, Object>>) map("inbox").computeIfAbsent(contact, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> allInbox() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object l : map("inbox").values()) all.addAll((List<Map<String, Object>>) l);
        return all;
    }

    static String contentKey() {
        return (String) map("inboxContentKey").computeIfAbsent("key", k -> UUID.randomUUID().toString());
    }

    /** A message as the hub answers it, with a content URL valid for an hour (or its "urlLifetimeMs"). */
    static Map<String, Object> inboxMessage(Map<String, Object> m) throws Exception {
        long expires = System.currentTimeMillis() + (m.get("urlLifetimeMs") instanceof Number n ? n.longValue() : 3_600_000L);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String id = (String) m.get("_id");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("_id", id);
        answer.put("read", m.get("read"));
        answer.put("sentAt", m.get("sentAt"));
        if (m.get("metadata") != null) answer.put("metadata", m.get("metadata"));
        answer.put("url", baseUrl + "/inbox-content/" + id + "?expires=" + expires + "&signature=" + sign(contentKey() + id + expires));
        answer.put("urlExpireAt", format.format(new Date(expires)));
        return answer;
    }

    // in-app messages and timestamps (message hub). "inAppMessages" holds what POST /_standin/inapp/messages put in:
    // {"contact", "mcID", "type", "html", "expirationTime"?, "sentAt"? (now when absent), "urlExpireAt"? (in an hour
    // when absent)}. A message is listed once per device ("deliveredTo"). Each message's html and the contact's
    // timestamps document are also served at URLs the stand-in issues, which work like presigned links: no JWT
    // (400 with an Authorization header) and 403 once expired.
    @SuppressWarnings("unchecked")
    static void registerInApp() {
        var iso = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC);
        java.util.function.Function<String, List<Map<String, Object>>> messagesOf = contact -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Object o : list("inAppMessages")) if (contact.equals(((Map<String, Object>) o).get("contact"))) found.add((Map<String, Object>) o);
            return found;
        };
        java.util.function.Function<Call, Reply> presigned = call -> {
            if (call.header("Authorization") != null) return error(400, "Only one auth mechanism allowed");
            String expires = call.query().get("expires");
            return expires != null && Long.parseLong(expires) < System.currentTimeMillis() ? error(403, "Request has expired") : null;
        };
        java.util.function.Function<String, Reply> content = mcID -> {
            for (Object o : list("inAppMessages")) {
                if (mcID.equals(((Map<?, ?>) o).get("mcID"))) return ok(Map.of("content", ((Map<?, ?>) o).get("html")));
            }
            return error(404, "No in-app message " + mcID);
        };
        route("POST", "/_standin/inapp/messages", false, call -> {
            Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) call.json());
            for (String k : List.of("contact", "mcID", "type", "html")) if (!(m.get(k) instanceof String)) return error(422, k + " is required");
            m.putIfAbsent("sentAt", iso.format(java.time.Instant.now()));
            list("inAppMessages").add(m);
            return ok(m);
        });
        route("GET", "/mobile/messages/([^/]+)/([^/]+)", true, call -> {
            List<Object> messages = new ArrayList<>();
            for (Map<String, Object> m : messagesOf.apply(call.match().group(1))) {
                List<Object> deliveredTo = (List<Object>) m.computeIfAbsent("deliveredTo", k -> new ArrayList<>());
                if (deliveredTo.contains(call.match().group(2))) continue;
                deliveredTo.add(call.match().group(2));
                String expireAt = (String) m.getOrDefault("urlExpireAt", iso.format(java.time.Instant.now().plusSeconds(3600)));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("_id", m.get("mcID"));
                item.put("type", m.get("type"));
                if (m.get("expirationTime") != null) item.put("expirationTime", m.get("expirationTime"));
                item.put("sentAt", m.get("sentAt"));
                item.put("url", baseUrl + "/files/inapp/" + m.get("mcID") + "?expires=" + java.time.Instant.parse(expireAt).toEpochMilli());
                item.put("urlExpireAt", expireAt);
                messages.add(item);
            }
            return ok(Map.of("messages", messages));
        });
        route("GET", "/mobile/message/([^/]+)", true, call -> content.apply(call.match().group(1)));
        route("GET", "/files/inapp/([^/]+)", false, call -> {
            Reply refused = presigned.apply(call);
            return refused != null ? refused : content.apply(call.match().group(1));
        });
        // the timestamps document's inApp time is the newest message's sentAt; a contact without messages has none
        route("GET", "/timestamps/([^/]+)/([^/]+)", true, call -> {
            if (messagesOf.apply(call.match().group(1)).isEmpty()) {
                return new Reply(404, Json.write(Map.of("message", Map.of("errorCode", "no_timestamps_file", "message", "No timestamps file"))));
            }
            java.time.Instant expireAt = java.time.Instant.now().plusSeconds(3600);
            return ok(Map.of("url", baseUrl + "/files/timestamps/" + call.match().group(1) + "?expires=" + expireAt.toEpochMilli(),
                    "urlExpireAt", iso.format(expireAt)));
        });
        route("GET", "/files/timestamps/([^/]+)", false, call -> {
            Reply refused = presigned.apply(call);
            if (refused != null) return refused;
            String newest = null;
            for (Map<String, Object> m : messagesOf.apply(call.match().group(1))) {
                if (newest == null || ((String) m.get("sentAt")).compareTo(newest) > 0) newest = (String) m.get("sentAt");
            }
            return newest == null ? ok(Map.of()) : ok(Map.of("inApp", newest));
        });
    }

    // vanity links that redirect: GET /v/<code> answers 302 to the link put in for that code through
    // POST /_standin/vanity {"code", "location", "mcID"?, "isTest"?}; each redirect request is kept.
    // A vanity domain is not an SDK API route, so no JWT is asked for.
    static void registerDeepLinks() {
        route("POST", "/_standin/vanity", false, call -> {
            Map<?, ?> link = (Map<?, ?>) call.json();
            map("vanity").put((String) link.get("code"), link);
            return ok(link);
        });
        route("GET", "/v/([^/]+)", false, call -> {
            String code = call.match().group(1);
            list("redirects").add(Map.of("code", code, "path", call.path()));
            Map<?, ?> link = (Map<?, ?>) map("vanity").get(code);
            if (link == null) return error(404, "No vanity link " + code);
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("Location", (String) link.get("location"));
            if (link.get("mcID") != null) headers.put("x-mcid", (String) link.get("mcID"));
            if (Boolean.TRUE.equals(link.get("isTest"))) headers.put("x-message-istest", "1");
            return new Reply(302, "", headers);
        });
    }

    // push notifications: the images a push names (imageURL, carousel items), a small PNG drawn here
    static void registerPush() {
        route("GET", "/_standin/push/image\\.png", false, call -> {
            var image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
            var g = image.createGraphics();
            g.setColor(new java.awt.Color(0x3366cc));
            g.fillRect(0, 0, 40, 30);
            g.dispose();
            var out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return new Reply(200, out.toString(StandardCharsets.ISO_8859_1), Map.of("Content-Type", "image/png"));
        });
    }

    // ---- a minimal JSON reader and writer (maps, lists, strings, numbers, booleans, null) ----

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            // Blank text gives null in this stub, while RFC 8259 does not accept an empty document
            // as JSON text.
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
                // The literals are known by their first letter and the cursor skips 4 or 5
                // characters without reading them, so "tree" reads as true here, where RFC 8259
                // accepts only true, false and null spelled out.
                case 't': i += 4; return true;
                case 'f': i += 5; return false;
                case 'n': i += 4; return null;
                default: {
                    // Any run of sign, digit, point and exponent characters is taken, so "+1" and
                    // "01" both read as 1, which the RFC 8259 number grammar refuses; an integer
                    // beyond the long range throws here, though the grammar allows it.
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
                // Characters below 0x20 are kept as they come, and an unknown escape such as \q
                // gives q, where RFC 8259 requires control characters to be escaped and allows
                // only its listed escapes.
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
