// Stand-in for the app's backend (rest/mobi, rest/api, shop, tv and studio API; its hosts are
// placeholders): an in-memory server on the JDK HTTP server, seeded from seed.json and changed by
// the calls. It matches on the path only and serves its placeholder files under /files/.
// Billing answers declined/unpaid for every account, whatever the seed or a request holds (paid() is
// false); only a test's subclass, under src/test, overrides paid() for the accounts it names.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

/**
 * Serves an in-memory JSON HTTP API on 127.0.0.1. start reads the seed from the backend.seed path,
 * else from seed.json in the working directory, else from the classpath, and hands it to a Maker
 * before starting a four-thread pool. handle sends file bytes for /files/ paths; for other paths
 * it merges query and body into Req.in and calls route while holding the server's lock, so db,
 * sessions and seq change one request at a time. A Fail becomes its code and JSON body, any other
 * exception a 500, and {base} in each text reply becomes the caller's Host URL.
 */
public class Server {
    final HttpServer http;
    final JsonObject db;
    final Path dir;
    final Map<String, JsonObject> sessions = new HashMap<>();
    int seq = 5000;

    protected Server(HttpServer http, JsonObject db, Path dir) { this.http = http; this.db = db; this.dir = dir; }

    public static Server start(int port) throws IOException { return start(port, Server::new); }

    /** Builds the server with make (a test's subclass) on the seed, and starts it. */
    public static Server start(int port, Maker make) throws IOException {
        Path seed = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        if (!Files.exists(seed)) seed = Paths.get("seed.json");
        InputStream in = Files.exists(seed) ? Files.newInputStream(seed) : Server.class.getResourceAsStream("/backend/seed.json");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Server s = make.make(http, JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject(), seed.toAbsolutePath().getParent());
        in.close();
        http.createContext("/", s::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Makes the server on its seeded state: Server::new, or a test's subclass. */
    public interface Maker { Server make(HttpServer http, JsonObject db, Path dir); }

    /** Test-only: the live state (users, carts, orders, notifications ...). */
    public JsonObject state() { return db; }

    // ---- plumbing ----

    static class Fail extends RuntimeException {
        final int code;
        final JsonElement body;
        Fail(int code, JsonElement body) { super(null, null, false, false); this.code = code; this.body = body; }
    }

    static Fail fail(int code, String message) { return new Fail(code, o("status", 0, "message", message)); }

    static class Req {
        String method, path, base, cookie;
        Headers h;
        JsonObject in = new JsonObject();
        List<String> setCookies = new ArrayList<>();
        String q(String k) { return s(in, k); }
    }

    void handle(HttpExchange x) throws IOException {
        int code = 200;
        String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8", text;
        byte[] out = null;
        Req r = new Req();
        r.base = "http://" + Objects.requireNonNullElse(x.getRequestHeaders().getFirst("Host"), "127.0.0.1:" + port());
        try {
            if (path.startsWith("/files/")) {
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".pdf") ? "application/pdf" : "video/mp4";
                out = file(path.substring(7));
                text = null;
            } else {
                if (!path.contains("/rest/")) throw fail(404, "Not found");
                r.path = path.substring(path.indexOf("/rest/") + 6).replaceAll("/+$", "");
                r.method = x.getRequestMethod();
                r.h = x.getRequestHeaders();
                r.cookie = Objects.requireNonNullElse(r.h.getFirst("Cookie"), "");
                parse(r, x.getRequestURI().getRawQuery(), null);
                parse(r, new String(x.getRequestBody().readAllBytes(), "UTF-8"), r.h.getFirst("Content-Type"));
                JsonElement res;
                synchronized (this) { res = route(r); }
                if (res == null) throw fail(404, "Not found");
                text = res.toString();
            }
        } catch (Fail f) {
            code = f.code;
            text = f.body.toString();
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            text = o("status", 0, "message", String.valueOf(e)).toString();
        }
        if (text != null) out = text.replace("{base}", r.base).getBytes("UTF-8");
        x.getResponseHeaders().set("Content-Type", type);
        for (String c : r.setCookies) x.getResponseHeaders().add("Set-Cookie", c);
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    byte[] file(String name) throws IOException {
        Path p = dir.resolve("files").resolve(name);
        if (name.matches("[\\w.-]+") && Files.exists(p)) return Files.readAllBytes(p);
        try (InputStream in = Server.class.getResourceAsStream("/backend/files/" + name)) {
            if (in == null || !name.matches("[\\w.-]+")) throw fail(404, "Not found");
            return in.readAllBytes();
        }
    }

    /** Query, JSON, url-encoded form or multipart all land in r.in (judged by the body, whatever the declared type). */
    static void parse(Req r, String text, String type) {
        if (text == null || text.isEmpty()) return;
        if (text.trim().startsWith("{")) {
            JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> r.in.add(e.getKey(), e.getValue()));
        } else if (type != null && type.contains("multipart")) {
            for (String part : text.split("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                int i = part.indexOf("\r\n\r\n");
                if (i > 0 && m.find()) r.in.addProperty(m.group(1), part.substring(i + 4).replaceAll("\r\n$", ""));
            }
        } else {
            for (String kv : text.split("&")) {
                String[] p = kv.split("=", 2);
                if (p.length == 2) r.in.addProperty(URLDecoder.decode(p[0], java.nio.charset.StandardCharsets.UTF_8), URLDecoder.decode(p[1], java.nio.charset.StandardCharsets.UTF_8));
            }
        }
    }

    JsonElement route(Req r) {
        String p = r.path;
        if (p.startsWith("mobi/")) return Mobi.handle(this, r, p.substring(5));
        if (p.startsWith("api/tv/")) return Tv.handle(this, r, p.substring(7).split("/", -1));
        if (p.startsWith("api/studio/")) return Mobi.studio(this, r, p.substring(11).split("/", -1));
        if (p.matches("api/(shop|guardians|app-push-notifications)\\b.*")) return Shop.handle(this, r, p.substring(4).split("/", -1));
        switch (r.method + " " + p) {
            case "POST api/login": return login(r);
            case "POST api/login/select-account": {
                JsonObject ses = session(r), u = user(s(ses, "users_id"));
                String role = r.q("userType"), id = s(roles(u), role);
                if (id.isEmpty()) return o("status", "0", "message", "This account has no " + role + " profile");
                sessions.remove(s(ses, "token"));
                return o("status", "1", "message", "Account selected", "token", newSession(u, role), "userTypeID", id);
            }
            case "POST api/logout": {
                JsonObject ses = sessions.remove(String.valueOf(r.h.getFirst("token")));
                if (ses != null) user(s(ses, "users_id")).remove("device_id");
                return o("status", 1, "message", "You have been logged out");
            }
            case "POST api/signup": return signup(r);
            case "GET api/info": {
                JsonObject data = new JsonObject(), info = db.getAsJsonObject("info");
                for (String f : r.q("get_fields").split(",")) if (info.has(f)) data.add(f, info.get(f));
                return o("status", 1, "message", "", "err", "", "data", data);
            }
            default: return null;
        }
    }

    // ---- accounts ----

    /** Form (email) or JSON (username) login; sets the mobi_usersID cookie last. */
    JsonElement login(Req r) {
        String email = r.q("email").isEmpty() ? r.q("username") : r.q("email");
        JsonObject u = byEmail(email);
        if (u == null || !s(u, "password").equals(r.q("password"))) return o("status", 0, "message", "Invalid email or password");
        JsonObject roles = roles(u), data = new JsonObject();
        String role = roles.keySet().iterator().next(), token = newSession(u, role), g = s(roles, "guardians"), st = s(roles, "studio"), c = s(roles, "competition");
        if (!r.q("device_id").isEmpty()) u.addProperty("device_id", r.q("device_id"));
        r.setCookies.add("dbsid=" + token + "; path=/");
        r.setCookies.add("mobi_usersID=" + s(u, "users_id") + "; path=/");
        if (roles.size() > 1) {
            if (!g.isEmpty()) data.addProperty("guardians", g);
            if (!st.isEmpty()) data.addProperty("studios", st);
            if (!c.isEmpty()) { data.addProperty("competition", c); data.addProperty("competitions", c); }
        }
        return o("status", 1, "message", "Login successful", "token", token, "users_id", s(u, "users_id"), "user_type", role, "active_subscription", paid(u) ? 1 : 0,
                "expire_date", paid(u) ? paidUntil() : "", "guardians_id", g, "studios_id", st, "competitions_id", c,
                "user_guardians_id", g, "user_studios_id", st, "user_competitions_id", c, "data", data);
    }

    /** New guardian account: email, password, first_name, last_name, phone (form or JSON). */
    JsonElement signup(Req r) {
        String email = r.q("email").trim(), first = r.q("first_name").trim(), last = r.q("last_name").trim();
        String error = !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Invalid email"
                : r.q("password").length() < 6 ? "Password too short"
                : first.isEmpty() || last.isEmpty() ? "Name missing"
                : byEmail(email) != null ? "Email already registered" : null;
        if (error != null) return o("status", 0, "message", error);
        String id = String.valueOf(++seq), gid = String.valueOf(++seq);
        db.getAsJsonArray("users").add(o("users_id", id, "email", email, "password", r.q("password"), "roles", o("guardians", gid),
                "owned", new JsonArray(), "first_name", first, "last_name", last, "phone", r.q("phone"), "address", "", "city", "", "postal_code", ""));
        return o("status", 1, "message", "Account created", "users_id", id, "guardians_id", gid);
    }

    JsonObject byEmail(String email) {
        for (JsonObject x : all("users")) if (s(x, "email").equalsIgnoreCase(email.trim())) return x;
        return null;
    }

    String newSession(JsonObject u, String role) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, o("token", token, "users_id", s(u, "users_id"), "role", role));
        return token;
    }

    /** The session of the token header (or of the dbsid cookie); 401 without one. */
    JsonObject session(Req r) {
        JsonObject ses = sessions.get(String.valueOf(r.h.getFirst("token")));
        Matcher m = Pattern.compile("dbsid=(\\w+)").matcher(r.cookie);
        if (ses == null && m.find()) ses = sessions.get(m.group(1));
        if (ses == null) throw fail(401, "Invalid or expired token");
        return ses;
    }

    JsonObject me(Req r) { return user(s(session(r), "users_id")); }

    /** The caller of a mobi call: by its username/password, else its session, else its mobi_usersID cookie. */
    JsonObject mobiUser(Req r) {
        if (!r.q("apikey").isEmpty() && !r.q("apikey").equals(s(db, "apikey"))) throw new Fail(200, o("message", "Invalid API key"));
        if (!r.q("username").isEmpty()) {
            JsonObject u = byEmail(r.q("username"));
            if (u == null || !s(u, "password").equals(r.q("password"))) throw new Fail(200, o("message", "Invalid username or password"));
            return u;
        }
        Matcher m = Pattern.compile("mobi_usersID=(\\d+)").matcher(r.cookie);
        try {
            return me(r);
        } catch (Fail f) {
            if (m.find() && find("users", "users_id", m.group(1)) != null) return user(m.group(1));
            throw new Fail(200, o("message", "Please log in"));
        }
    }

    JsonObject user(String id) {
        JsonObject u = find("users", "users_id", id);
        if (u == null) throw fail(404, "Unknown user " + id);
        return u;
    }

    static JsonObject roles(JsonObject u) { return u.getAsJsonObject("roles"); }

    /** Whether the account has paid (membership active, payments and passes accepted): never here. */
    protected boolean paid(JsonObject u) { return false; }

    static boolean owns(JsonObject u, String what) { return u.getAsJsonArray("owned").contains(new JsonPrimitive(what)); }

    static void own(JsonObject u, String what) { if (!owns(u, what)) u.getAsJsonArray("owned").add(what); }

    static String paidUntil() { return day(365, "yyyy-MM-dd"); }

    static String day(int offset, String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    // ---- JSON helpers ----

    List<JsonObject> all(String coll) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(coll)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String coll, String key, String value) {
        for (JsonObject x : all(coll)) if (s(x, key).equals(value)) return x;
        return null;
    }

    static String s(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Adds key/value pairs (String, Number, Boolean or JsonElement values) to j. */
    static JsonObject put(JsonObject j, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            j.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return j;
    }

    static JsonObject o(Object... kv) { return put(new JsonObject(), kv); }

    /** A copy of x with only the given keys. */
    static JsonObject pick(JsonObject x, String... keys) {
        JsonObject j = new JsonObject();
        for (String k : keys) if (x.has(k)) j.add(k, x.get(k));
        return j;
    }

    static JsonArray a(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** {"0": x0, "1": x1, ...}, the keyed-object lists of the mobi family. */
    static JsonObject keyed(List<JsonObject> items) {
        JsonObject j = new JsonObject();
        for (JsonObject x : items) j.add(String.valueOf(j.size()), x);
        return j;
    }
}
