/*
 * Stand-in for the game's SDK servers (not rebuilt here): one plain in-process HTTP server on
 * loopback that answers each request the code makes, computed from the request, in the shape the
 * code parses. Billing answers unpaid unless a test calls setPaid(true).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class StandInServer {
    /** A PJ account: name, password, uid and its current token. */
    static final class Account {
        final String userName, password, uid, createdTime;
        volatile String token;
        Account(String userName, String password, String uid) {
            this.userName = userName;
            this.password = password;
            this.uid = uid;
            this.createdTime = String.valueOf(System.currentTimeMillis() / 1000);
        }
    }

    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private static final AtomicInteger nextUid = new AtomicInteger(10001);
    private static volatile boolean paid;
    private static boolean started;

    private StandInServer() {
    }

    /** Starts the servers once per JVM. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        HttpServer pj = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        pj.createContext("/", ex -> answer(ex, StandInServer::pj));
        pj.start();
        started = true;
    }

    /** Forgets every account and token, and answers unpaid again. */
    public static void reset() {
        accounts.clear();
        tokens.clear();
        paid = false;
    }

    /** Billing answers paid from now on (a test's own call). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    interface Route {
        void handle(HttpExchange ex) throws Exception;
    }

    private static void answer(HttpExchange ex, Route route) throws IOException {
        try {
            route.handle(ex);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            reply(ex, 500, String.valueOf(e));
        }
    }

    private static void pj(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        String path = ex.getRequestURI().getPath();
        switch (path) {
            case "/api/user/random4.do": {
                int uid = nextUid.getAndIncrement();
                String password = String.valueOf(100000 + Math.abs(UUID.randomUUID().hashCode() % 900000));
                Account a = new Account("pj" + uid, password, String.valueOf(uid));
                accounts.put(a.userName, a);
                reply(ex, ok(login(a)));
                return;
            }
            case "/api/user/login4.do": {
                Account a = accounts.get(String.valueOf(p.get("userName")));
                if (a == null || !a.password.equals(p.get("password"))) {
                    reply(ex, fail("1001", "wrong user name or password"));
                } else {
                    reply(ex, ok(login(a)));
                }
                return;
            }
            case "/pay/payGame.do":
                if (tokens.get(String.valueOf(p.get("token"))) == null) {
                    reply(ex, fail("1002", "not logged in"));
                } else {
                    reply(ex, ok(new JSONObject().put("orderId", p.get("orderId")).put("status", paid ? "paid" : "unpaid")));
                }
                return;
            case "/stat/exit.do":
                if (tokens.get(String.valueOf(p.get("token"))) == null) {
                    reply(ex, fail("1002", "not logged in"));
                } else {
                    reply(ex, ok(new JSONObject().put("roleName", p.get("roleName"))));
                }
                return;
            case "/sms/sendUserInfo.do": {
                Account a = accounts.get(String.valueOf(p.get("userName")));
                if (a == null || !a.password.equals(p.get("password")) || !String.valueOf(p.get("mobile")).matches("1\\d{10}")) {
                    reply(ex, fail("1003", "not sent"));
                } else {
                    reply(ex, ok(new JSONObject().put("mobile", p.get("mobile"))));
                }
                return;
            }
            default:
                reply(ex, 404, "");
        }
    }

    private static JSONObject login(Account a) throws Exception {
        if (a.token != null) {
            tokens.remove(a.token);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.token, a);
        long now = System.currentTimeMillis() / 1000;
        return new JSONObject().put("userName", a.userName).put("password", a.password).put("uid", a.uid)
                .put("token", a.token).put("activeTime", String.valueOf(now)).put("createdTime", a.createdTime);
    }

    private static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", "0").put("msg", "success").put("data", data).toString();
    }

    private static String fail(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }

    /** The query's and the form body's parameters. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, String body) throws IOException {
        reply(ex, 200, body);
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
