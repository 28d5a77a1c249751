/*
 * Stand-in for the app's backend server: replaces the remote API behind data/remote/APIService
 * and the PayTabs tokenized-charge URL that RetrofitClient redirects to the same host. It keeps
 * in-memory state seeded from stubs/server/seed.json (directory: system property stubserver.dir,
 * default "stubs/server" under the working directory) and serves the files in its files/ folder.
 * Billing answers unpaid and client (licence) codes are always refused; a subscription appears
 * only through grantSubscription(), which tests call directly after playing the paid billing.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final int NULL = 0, APP = 1, USER = 2;

    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    /** One request: path parameters, query parameters, JSON body and, for USER routes, the user. */
    static final class Req {
        String[] p;
        Map<String, String> q = new HashMap<>();
        JsonObject body;
        JsonObject user;

        int id(int k) {
            return Integer.parseInt(p[k]);
        }

        /**
         * The JSON filter in the "query" parameter. Callers build it by hand, so a trailing comma
         * or a missing opening brace is tolerated; anything unreadable means no filter.
         */
        JsonObject filter() {
            String s = q.containsKey("query") ? q.get("query").trim().replaceAll(",\\s*([}\\]])", "$1") : "";
            if (!s.isEmpty() && !s.startsWith("{")) s = "{\"" + s.replaceFirst("^\"", "") + "}";
            try {
                JsonElement e = JsonParser.parseString(s);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    /** Thrown by a handler to answer with an error status and body. */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonObject body;

        Fail(int code, JsonObject body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final int auth;
        final Handler h;

        Route(String method, String path, int auth, Handler h) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.auth = auth;
            this.h = h;
        }
    }

    final JsonObject db;
    final List<String> appTokens = new ArrayList<>();
    final Map<String, Integer> userTokens = new HashMap<>();
    private final Path dir;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(int port) throws IOException {
        dir = Paths.get(System.getProperty("stubserver.dir", "stubs/server"));
        db = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : db.entrySet()) {
            JsonArray rows = table.getValue().isJsonArray() ? table.getValue().getAsJsonArray() : new JsonArray();
            if (table.getValue().isJsonObject()) rows.add(table.getValue());
            for (JsonElement row : rows) {
                for (String k : new String[]{"created_at", "updated_at"}) {
                    if (!row.getAsJsonObject().has(k)) row.getAsJsonObject().add(k, db.get("_date"));
                }
            }
        }
        Accounts.routes(this);
        Catalogue.routes(this);
        Learning.routes(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stub server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    /**
     * What a paid charge leaves behind: a subscription of the user with the e-mail to the plan,
     * with a paid period for the plan's validity, started a second ago so that a strict "started
     * before now" check already holds. Returns the subscription id.
     */
    public synchronized int grantSubscription(String userEmail, int planId) {
        JsonObject u = find("users", x -> userEmail.equalsIgnoreCase(s(x, "email")));
        JsonObject plan = byId("plans", planId);
        if (u == null || plan == null) throw new IllegalArgumentException("no such user or plan");
        JsonObject sub = add("subscriptions", obj("app_subscription_plan_id", planId, "auto_renews", 0,
                "owner_id", i(u, "id"), "plan_name", s(plan, "plan_name"), "price_usd", plan.get("price_usd")));
        String unit = s(plan, "validity_unit");
        Calendar start = Calendar.getInstance(), c = Calendar.getInstance();
        start.add(Calendar.SECOND, -1);
        c.add("day".equals(unit) ? Calendar.DATE : "week".equals(unit) ? Calendar.WEEK_OF_YEAR
                : "year".equals(unit) ? Calendar.YEAR : Calendar.MONTH, Math.max(1, i(plan, "validity_value")));
        add("periods", obj("app_user_subscription_id", i(sub, "id"), "starts_on", date(start), "expires_on", date(c),
                "paid_on", now(), "price_usd", plan.get("price_usd")));
        return i(sub, "id");
    }

    void on(String method, String path, int auth, Handler h) {
        routes.add(new Route(method, path, auth, h));
    }

    private synchronized void serve(HttpExchange x) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = x.getRequestURI().getRawPath().replaceFirst("^/+", "");
            if (path.matches("files/[\\w.-]+")) {
                out = Files.readAllBytes(dir.resolve(path));
                type = FILE_TYPES.getOrDefault(path.substring(path.lastIndexOf('.') + 1), "application/octet-stream");
            } else {
                Req r = new Req();
                Route route = null;
                Matcher m = null;
                for (Route rt : routes) {
                    m = rt.path.matcher(path);
                    if (rt.method.equals(x.getRequestMethod()) && m.matches()) {
                        route = rt;
                        break;
                    }
                }
                if (route == null) throw fail(404, "not_found");
                r.p = new String[m.groupCount()];
                for (int k = 0; k < r.p.length; k++) r.p[k] = URLDecoder.decode(m.group(k + 1), "UTF-8");
                String raw = x.getRequestURI().getRawQuery();
                if (raw != null) for (String kv : raw.split("&")) {
                    int e = kv.indexOf('=');
                    r.q.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
                }
                JsonElement b = JsonParser.parseString(new String(read(x.getRequestBody()), StandardCharsets.UTF_8));
                r.body = b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
                String auth = x.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
                if (route.auth == APP && !appTokens.contains(token)
                        || route.auth == USER && (r.user = byId("users", userTokens.getOrDefault(token, 0))) == null) {
                    throw fail(401, "Unauthenticated.");
                }
                out = json(route.h.handle(r));
            }
        } catch (Fail f) {
            code = f.code;
            out = json(f.body);
        } catch (JsonParseException e) {
            code = 400;
            out = json(obj("status", "error", "message", "malformed_json"));
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = json(obj("status", "error", "message", String.valueOf(e)));
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private static final Map<String, String> FILE_TYPES = new HashMap<>();

    static {
        FILE_TYPES.put("png", "image/png");
        FILE_TYPES.put("wav", "audio/wav");
        FILE_TYPES.put("pdf", "application/pdf");
        FILE_TYPES.put("html", "text/html; charset=utf-8");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** Serialises an answer: drops the private "_" members, places media URLs on this server. */
    private byte[] json(JsonElement e) {
        return gson.toJson(clean(e)).replace("{base}", url()).getBytes(StandardCharsets.UTF_8);
    }

    private static JsonElement clean(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(clean(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            if (!m.getKey().startsWith("_")) o.add(m.getKey(), clean(m.getValue()));
        }
        return o;
    }

    // ---- state helpers ----

    List<JsonObject> rows(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String table, Predicate<JsonObject> p) {
        for (JsonObject o : rows(table)) if (p.test(o)) return o;
        return null;
    }

    JsonObject byId(String table, int id) {
        return find(table, o -> i(o, "id") == id);
    }

    /** The rows that pass, each mapped through f. */
    JsonArray where(String table, Predicate<JsonObject> p, Function<JsonObject, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows(table)) if (p.test(o)) a.add(f.apply(o));
        return a;
    }

    JsonObject add(String table, JsonObject o) {
        int id = 0;
        for (JsonObject r : rows(table)) id = Math.max(id, i(r, "id"));
        o.addProperty("id", id + 1);
        o.addProperty("created_at", now());
        o.addProperty("updated_at", now());
        db.getAsJsonArray(table).add(o);
        return o;
    }

    void remove(String table, JsonObject o) {
        db.getAsJsonArray(table).remove(o);
    }

    /** Copies the listed members that the source carries with a value. */
    static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) to.add(k, from.get(k));
        to.addProperty("updated_at", now());
        return to;
    }

    /** A user's public view: the stored user plus its last address and payment profile count. */
    JsonObject pub(JsonObject u) {
        JsonObject o = u.deepCopy();
        JsonArray a = where("addresses", x -> i(x, "addressable_id") == i(u, "id"), x -> x);
        o.add("address", a.size() == 0 ? null : a.get(a.size() - 1));
        o.addProperty("payment_profiles_count", where("payment_profiles", x -> i(x, "userable_id") == i(u, "id"), x -> x).size());
        return o;
    }

    /** Whether one of the subscription's periods runs now. */
    boolean active(JsonObject sub) {
        String now = now();
        return find("periods", p -> i(p, "app_user_subscription_id") == i(sub, "id")
                && s(p, "starts_on").compareTo(now) <= 0 && now.compareTo(s(p, "expires_on")) < 0) != null;
    }

    /** Whether the subscription's plan gives the course: the course itself, or a bundle holding it. */
    boolean covers(JsonObject sub, int course) {
        JsonObject plan = byId("plans", i(sub, "app_subscription_plan_id"));
        JsonObject bundle = "app_course_bundle".equals(s(plan, "subscribable_type")) ? byId("bundles", i(plan, "subscribable_id")) : null;
        return "app_course".equals(s(plan, "subscribable_type")) && i(plan, "subscribable_id") == course
                || bundle != null && has(bundle.get("app_course_ids"), new JsonPrimitive(course));
    }

    /**
     * The id of the user's enrolment in the course (made on first use). Progress is kept only for
     * a course that an active subscription of the user gives; otherwise this answers 403.
     */
    int enrolment(JsonObject user, int course) {
        int uid = i(user, "id");
        if (find("subscriptions", x -> i(x, "owner_id") == uid && active(x) && covers(x, course)) == null) {
            throw fail(403, "not_subscribed");
        }
        JsonObject e = find("enrolments", x -> i(x, "app_user_id") == uid && i(x, "app_course_id") == course);
        return i(e != null ? e : add("enrolments", obj("app_course_id", course, "app_user_id", uid)), "id");
    }

    /** Signs the user in: a new user token, answered as LoginResponse. */
    JsonObject login(JsonObject u) {
        String token = token();
        userTokens.put(token, i(u, "id"));
        return ok("access_token", token);
    }

    static String token() {
        return UUID.randomUUID().toString();
    }

    // ---- JSON helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean b(JsonElement e) {
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean()
                : e.getAsString().equals("1") || e.getAsString().equals("true"));
    }

    /** True when the filter lacks the key, or its value (or one of its values) equals v. */
    static boolean in(JsonObject f, String k, JsonElement v) {
        return f.get(k) == null || f.get(k).isJsonNull() || has(f.get(k), v);
    }

    /** True when the value, or one of the values of the array, equals v. */
    static boolean has(JsonElement values, JsonElement v) {
        JsonArray a = new JsonArray();
        if (values != null && values.isJsonArray()) a = values.getAsJsonArray();
        else if (values != null) a.add(values);
        for (JsonElement x : a) {
            if (v != null && x.isJsonPrimitive() && v.isJsonPrimitive() && x.getAsString().equals(v.getAsString())) return true;
        }
        return false;
    }

    /** True when the filter lacks the flag or states the given truth value. */
    static boolean flag(JsonObject f, String k, boolean v) {
        return !f.has(k) || b(f.get(k)) == v;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** The usual envelope: {"status":"success","results":{...}}. */
    static JsonObject ok(Object... results) {
        return obj("status", "success", "results", obj(results));
    }

    static Fail fail(int code, String message) {
        return new Fail(code, obj("status", "error", "message", message));
    }

    static String now() {
        return date(Calendar.getInstance());
    }

    static String date(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
    }
}
