// Stand-in for the shop's PHP web services: the HTTP server, routing /webservices/<file>.php?action=... and /images/*.
package webservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class WebServicesServer {
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    /** One request: its query and form parameters, and the base URL (from the Host header) images are served at. */
    record Req(Map<String, String> params, String base) {
        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String img(String name) {
            return base + "/images/" + name + ".png";
        }
    }

    interface Service {
        Object call(Req r) throws JSONException;
    }

    private final Map<String, Service> routes = new HashMap<>();
    private final byte[] placeholder;
    private final HttpServer http;
    private final ExecutorService pool;

    private WebServicesServer(int port) throws IOException {
        placeholder = resource("placeholder.png");
        Catalogue c;
        try {
            c = new Catalogue(new JSONObject(new String(resource("catalogue.json"), UTF_8)));
        } catch (JSONException e) {
            throw new IOException("bad catalogue.json", e);
        }
        Accounts a = new Accounts(c);
        route("login", "login", a::login);
        route("registration", "registration", a::register);
        route("forgotpassword", "forgotpassword", a::forgotPassword);
        route("changepassword", "changepassword", a::changePassword);
        route("profile", "profile", a::profile);
        route("updateprofile", "updateprofile", a::updateProfile);
        route("home", "home", c::home);
        route("school", "school", c::schools);
        route("university", "university", c::universities);
        route("comcourse", "course", c::competitiveCourses);
        route("category", "category", c::categories);
        route("class", "class", c::classes);
        route("course", "course", c::courses);
        route("semester", "semester", c::semesters);
        route("tsemester", "tsemester", c::trendingSemesters);
        route("products", "products", c::products);
        route("search", "search", c::search);
        route("filter", "filter", c::filters);
        route("coupon", "coupon", c::coupon);
        route("useraddress", "useraddress", a::addresses);
        route("newaddress", "newaddress", a::newAddress);
        route("orders", "orders", a::order);
        route("orderlist", "orderlist", a::orderList);
        route("notification", "notification", a::notifications);
        route("projectenquiry", "projectenquiry", a::projectEnquiry);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "webservices");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static WebServicesServer start(int port) throws IOException {
        return new WebServicesServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        WebServicesServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Web services on http://127.0.0.1:" + s.getPort() + "/webservices/");
        Thread.currentThread().join();
    }

    private void route(String file, String action, Service s) {
        routes.put(file + "?" + action, s);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", placeholder);
                return;
            }
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), params);
            Service s = path.startsWith("/webservices/") && path.endsWith(".php")
                    ? routes.get(path.substring(13, path.length() - 4) + "?" + params.get("action")) : null;
            if (s == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(params, "http://" + (host == null ? "127.0.0.1:" + getPort() : host));
            Object out;
            synchronized (this) { // one request at a time on the in-memory state
                out = s.call(r);
            }
            send(ex, 200, JSON_TYPE, out.toString().getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** Adds the pairs of a query string or form body; values may arrive unencoded. */
    private static void parse(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = WebServicesServer.class.getResourceAsStream("/webservices/" + name)) {
            if (in == null) throw new IOException("missing resource /webservices/" + name);
            return in.readAllBytes();
        }
    }

    // ---- JSON helpers shared by Catalogue and Accounts (plain put/opt calls: work with Android's and plain org.json) ----

    private static JSONObject putAll(JSONObject o, Object... keyValues) throws JSONException {
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    static JSONObject obj(Object... keyValues) throws JSONException {
        return putAll(new JSONObject(), keyValues);
    }

    static JSONObject ok(String message, Object... keyValues) throws JSONException {
        return putAll(obj("success", "1", "message", message), keyValues);
    }

    static JSONObject fail(String message) throws JSONException {
        return obj("success", "0", "message", message);
    }

    /** Copies the named keys, as text, from one object to another. */
    static JSONObject copy(JSONObject to, JSONObject from, String... keys) throws JSONException {
        for (String k : keys) to.put(k, from.optString(k));
        return to;
    }

    /** Copies the named request parameters into an object. */
    static JSONObject take(JSONObject to, Req r, String... keys) throws JSONException {
        for (String k : keys) to.put(k, r.get(k));
        return to;
    }

    static boolean blank(Req r, String... keys) {
        for (String k : keys) if (r.get(k).isEmpty()) return true;
        return false;
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Money as text: "50", "37.5". */
    static String fmt(double d) {
        double cents = Math.round(d * 100) / 100.0;
        return cents == Math.rint(cents) ? String.valueOf((long) cents) : String.valueOf(cents);
    }
}
