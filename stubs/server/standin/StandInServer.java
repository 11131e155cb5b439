/*
 * Stand-in for the game's SDK servers (not rebuilt here): one plain in-process HTTP server on
 * loopback that answers each request the code makes, computed from the request, in the shape the
 * code parses. Billing answers unpaid unless a test calls setPaid(true).
 * Port 8600: the RH URLs that the developer config and the RH URL config name, the YH auth URL of
 * the YH config, and the voice upload and download URLs that the game hands the voice library, and
 * the update file (HEAD and Range). Port 8680 (TLS): the YH order server (third.pay.example).
 * Port 443 (TLS, the build's keystore): PJ (gamesdk.example, usercenter.example), the RH simulated
 * login (ng.sdk.example) and simulated pay (orders.example).
 */
package standin;

import com.evvavio.sdk.utils.encrypt.JavaEncryptAppUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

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
    private static final Map<String, byte[]> voices = new ConcurrentHashMap<>();
    /** The update file served at /update/game.apk. */
    public static final byte[] UPDATE = new byte[200_000];

    static {
        for (int i = 0; i < UPDATE.length; i++) {
            UPDATE[i] = (byte) (i * 31 % 251);
        }
    }
    private static final AtomicInteger nextUid = new AtomicInteger(10001);
    private static volatile boolean paid;
    private static volatile boolean webRecharge;
    private static final AtomicInteger nextOrder = new AtomicInteger(1000);
    /** "host/path" of each request served, in order. */
    public static final List<String> served = Collections.synchronizedList(new ArrayList<>());
    /** The parameters of the last request to each "host/path". */
    public static final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    static final String RH = "http://localhost:8600/rhsdk/";
    /** The prefix of the web page links that leave the page (an outside app's URL scheme), sent as new_friend's answer. */
    public static final String OUTSIDE_LINKS = "weixin://";
    private static boolean started;

    private StandInServer() {
    }

    /** Starts the servers once per JVM. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        HttpServer rh = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8600), 0);
        rh.createContext("/", ex -> answer(ex, StandInServer::rh));
        rh.start();
        HttpsServer orders = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8680), 0);
        orders.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        orders.createContext("/pay/", ex -> answer(ex, StandInServer::yhOrder));
        orders.start();
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tls.createContext("/", ex -> answer(ex, key(ex).matches("(gamesdk|usercenter)\\.example/.*") ? StandInServer::pj : StandInServer::tls));
        tls.start();
        reset();
        started = true;
    }

    /** Forgets every account and token, and answers unpaid again. */
    public static void reset() {
        accounts.clear();
        tokens.clear();
        served.clear();
        lastParams.clear();
        paid = false;
        webRecharge = false;
        // The RH simulated login's test account.
        accounts.put("testUser", new Account("testUser", "PASSWORD_PLACEHOLDER", "1"));
    }

    /** The RH order server answers order number "1" (recharge on the web page) from now on. */
    public static void setWebRecharge(boolean value) {
        webRecharge = value;
    }

    private static SSLContext tlsContext() throws IOException {
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Billing answers paid from now on (a test's own call). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    interface Route {
        void handle(HttpExchange ex) throws Exception;
    }

    private static void answer(HttpExchange ex, Route route) throws IOException {
        served.add(key(ex));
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

    private static void rh(HttpExchange ex) throws Exception {
        if (ex.getRequestURI().getPath().equals("/voice/upload")) {
            byte[] voice;
            try (InputStream in = ex.getRequestBody()) {
                voice = in.readAllBytes();
            }
            String key = UUID.randomUUID().toString();
            voices.put(key, voice);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            reply(ex, key);
            return;
        }
        if (ex.getRequestURI().getPath().equals("/update/game.apk")) {
            update(ex);
            return;
        }
        Map<String, String> p = params(ex);
        switch (ex.getRequestURI().getPath()) {
            case "/voice/download": {
                byte[] voice = voices.get(String.valueOf(p.get("96")));
                if (voice == null) {
                    reply(ex, 404, "no such voice");
                } else {
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    ex.sendResponseHeaders(200, voice.length == 0 ? -1 : voice.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(voice);
                    }
                    ex.close();
                }
                return;
            }
            case "/yhsdk/auth": {
                if (p.containsKey("params")) {
                    reply(ex, JavaEncryptAppUtils.encrypt(2, OUTSIDE_LINKS));
                    return;
                }
                Account a = tokens.get(String.valueOf(p.get("extension")));
                if (a == null) {
                    reply(ex, new JSONObject().put("state", 0).put("msg", "invalid token").toString());
                } else {
                    reply(ex, new JSONObject().put("state", 1).put("data", new JSONObject()
                            .put("userID", Integer.parseInt(a.uid)).put("sdkUserID", a.uid).put("username", a.userName)
                            .put("sdkUserName", a.userName).put("token", a.token).put("extension", p.get("extension"))
                            .put("suid", a.uid)).toString());
                }
                return;
            }
            case "/rhsdk/config":
                reply(ex, new JSONObject().put("ngBootUrl", RH + "upload").put("tokenUrl", RH + "token")
                        .put("getOrderNumberUrl", RH + "order").put("itf1Url", RH + "recharge")
                        .put("payCallBackUrl", RH + "callback").toString());
                return;
            case "/rhsdk/token": {
                Account a = tokens.get(String.valueOf(p.get("sdkToken")));
                if (a == null) {
                    reply(ex, rhAnswer(0, "invalid token", null));
                } else {
                    reply(ex, rhAnswer(1, "success", new JSONObject().put("userInfo", rhUser(a))));
                }
                return;
            }
            case "/rhsdk/order":
                if (!knownUid(p.get("uid"))) {
                    reply(ex, rhAnswer(0, "unknown user", null));
                } else {
                    String number = webRecharge ? "1" : "RH" + nextOrder.getAndIncrement();
                    reply(ex, rhAnswer(1, "success", new JSONObject()
                            .put("orderInfo", new JSONObject().put("orderNumber", number))
                            .put("sdkOrder", new JSONObject().put("orderNumber", number).put("money", p.get("money")))));
                }
                return;
            case "/rhsdk/upload":
                reply(ex, tokens.containsKey(String.valueOf(p.get("token")))
                        ? rhAnswer(1, "success", null) : rhAnswer(0, "invalid token", null));
                return;
            case "/rhsdk/recharge":
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                reply(ex, "<html><body><p>" + p.get("goodsName") + " " + p.get("money") + "</p>"
                        + "<button onclick=\"rhsdk.onPaymentSuccess()\">pay</button>"
                        + "<button onclick=\"rhsdk.back2game()\">back</button></body></html>");
                return;
            default:
                reply(ex, 404, "");
        }
    }

    private static void yhOrder(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        reply(ex, new JSONObject().put("state", 1).put("data", new JSONObject()
                .put("orderID", "YH" + nextOrder.getAndIncrement()).put("price", p.get("price"))
                .put("flag", "").put("checkY", "")).toString());
    }

    /** HEAD gives the size; GET gives the whole file, or the part a "bytes=a-b" Range names. */
    private static void update(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(UPDATE.length));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        int from = 0;
        int to = UPDATE.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = Integer.parseInt(ends[0]);
            if (!ends[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(ends[1]));
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + UPDATE.length);
        }
        ex.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(UPDATE, from, to - from + 1);
        }
        ex.close();
    }

    private static void tls(HttpExchange ex) throws Exception {
        Map<String, String> p = params(ex);
        switch (ex.getRequestURI().getPath()) {
            case "/api/user/login4.do": {
                Account a = accounts.get(String.valueOf(p.get("userName")));
                if (a == null || !a.password.equals(p.get("password"))) {
                    reply(ex, rhAnswer(0, "wrong user name or password", null));
                } else {
                    login(a);
                    reply(ex, rhAnswer(1, "success", rhUser(a)));
                }
                return;
            }
            case "/api/getOrderNo":
                if (!knownUid(p.get("uid"))) {
                    reply(ex, rhAnswer(0, "unknown user", null));
                } else {
                    reply(ex, paid ? rhAnswer(1, "paid", null) : rhAnswer(0, "unpaid", null));
                }
                return;
            default:
                reply(ex, 404, "");
        }
    }

    private static boolean knownUid(String uid) {
        for (Account a : accounts.values()) {
            if (a.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject rhUser(Account a) throws Exception {
        return new JSONObject().put("uid", a.uid).put("suid", a.uid).put("udid", a.uid).put("token", a.token)
                .put("userName", a.userName).put("activeTime", String.valueOf(System.currentTimeMillis() / 1000))
                .put("createTime", a.createdTime);
    }

    private static String rhAnswer(int code, String msg, JSONObject data) throws Exception {
        JSONObject answer = new JSONObject().put("code", code).put("msg", msg);
        return (data != null ? answer.put("data", data) : answer).toString();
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

    private static String key(HttpExchange ex) {
        return ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "") + ex.getRequestURI().getPath();
    }

    /** The query's and the form body's parameters. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        lastParams.put(key(ex), p);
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
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
