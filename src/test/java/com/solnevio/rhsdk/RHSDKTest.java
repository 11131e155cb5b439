/*
 * Robolectric tests of RHSDK and its user and pay plugins, run against StandInServer. setUp resets
 * shared static state, runs the application hooks, loads the SDK config and inits on a fresh
 * activity. It also registers a listener that turns each callback into a string in a shared list,
 * which tests read by position or content. Some tests null a plugin through reflection to exercise
 * the built-in login, logout, switch and pay flows. Others point a static config url at a missing
 * path or a local HttpServer, restoring it in finally.
 */
package com.solnevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.bean.UConfigs;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.interfaces.IRHSdkListener;
import com.solnevio.rhsdk.interfaces.RHApplicationListener;
import com.solnevio.rhsdk.plugin.PayPlugin;
import com.solnevio.rhsdk.plugin.UserPlugin;
import com.solnevio.rhsdk.tasks.SdkConfigTask;
import com.solnevio.rhsdk.ui.CustomActivity;

import helpers.Loop;
import helpers.NoExit;
import helpers.Views;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RHSDKTest {
    /**
     * Static so the static RECORDER can append to it; setUp clears it for each test.
     */
    static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * onResult stores only the code as text, so tests compare against strings such as "31" or
     * "10".
     */
    static final IRHSdkListener RECORDER = new IRHSdkListener() {
        public void onAuthResult(UToken token) {
            events.add("auth " + token.getUid());
        }

        public void onResult(int code, String msg) {
            events.add(String.valueOf(code));
        }

        public void onLogout() {
            events.add("logout");
        }

        public void onSwitchAccount() {
            events.add("switch");
        }

        public void onSureQuitResult() {
            events.add("sureQuit");
        }

        public void onCancelQuitResult() {
            events.add("cancelQuit");
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        events.clear();
        // isLogin is static and outlives each test, so it is reset before the SDK is set up again.
        RHSDK.isLogin = false;
        Application app = RuntimeEnvironment.getApplication();
        // Attach runs before create, as in the Android application lifecycle, and both run before
        // config loading and init.
        RHSDK.getInstance().onAppAttachBaseContext(app, app);
        RHSDK.getInstance().onAppCreate(app);
        // Config is fetched explicitly and awaited, so every test starts with
        // SdkConfigTask.configLoaded true.
        new SdkConfigTask().execute();
        Loop.until(() -> SdkConfigTask.configLoaded);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RHSDK.getInstance().setSDKListener(RECORDER);
        RHSDK.getInstance().init(activity);
    }

    /**
     * Works for static fields with a null target and for fields of a singleton instance, as the
     * plugin tests use it.
     */
    private static void setStatic(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Logs in through UserPlugin and returns once any auth event is recorded, then settles before
     * the caller goes on.
     */
    private void pjLogin() {
        UserPlugin.getInstance().login();
        Loop.until(() -> events.stream().anyMatch(e -> e.startsWith("auth")));
        Loop.settle();
    }

    @Test
    public void configFailureRetriesThreeTimesThenShowsDialog() throws Exception {
        // The static retry counter is reset so this test gets its full three attempts, whatever
        // earlier tests did.
        setStatic(SdkConfigTask.class, null, "retryCount", 0);
        SdkConfigTask.configLoaded = false;
        String config = UConfigs.SDK_CONFIG;
        // Fetching this path fails, as configLoaded staying false at the end shows.
        UConfigs.SDK_CONFIG = "http://localhost:8600/rhsdk/missing";
        try {
            new SdkConfigTask().execute();
            Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            // Restored in finally because SDK_CONFIG is static and later tests need the real url.
            UConfigs.SDK_CONFIG = config;
        }
        // Three "31" results match three requests to the missing path, with the dialog showing
        // only after the last attempt.
        assertEquals(3, events.stream().filter("31"::equals).count());
        assertEquals(3, StandInServer.served.stream().filter("localhost/rhsdk/missing"::equals).count());
        assertFalse(SdkConfigTask.configLoaded);
    }

    @Test
    public void unknownTokenIsDroppedWithoutCallback() throws Exception {
        int before = events.size();
        RHSDK.getInstance().onLoginResult("unknown-token");
        // The token request must be seen first; the sleep and idle then leave room for any late
        // callback, so an unchanged event count means none came.
        Loop.until(() -> StandInServer.served.contains("localhost/rhsdk/token"));
        Thread.sleep(300);
        Loop.idle();
        assertEquals(before, events.size());
    }

    @Test
    public void simulatedLoginLogoutAndSwitchWithoutUserPlugin() throws Exception {
        // Nulling the wrapped plugin makes UserPlugin fall back to its own dialogs and toasts.
        setStatic(UserPlugin.class, UserPlugin.getInstance(), "userPlugin", null);
        UserPlugin.getInstance().logout();
        // Logout before any login only shows the not-logged-in toast.
        assertEquals("尚未登录", ShadowToast.getTextOfLatestToast());

        UserPlugin.getInstance().login();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button ends the login attempt with result code "5" and no auth event.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Loop.idle();
        assertEquals("5", events.get(events.size() - 1));

        UserPlugin.getInstance().login();
        // The positive button runs the simulated login: it calls login4.do, reports auth for uid 1
        // and sets isLogin.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Loop.idle();
        Loop.until(() -> events.contains("auth 1"));
        assertTrue(RHSDK.isLogin);
        assertTrue(StandInServer.served.contains("ng.sdk.example/api/user/login4.do"));

        UserPlugin.getInstance().switchLogin();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Loop.idle();
        // Switching account reports "switch" and then code "4", and clears isLogin.
        assertEquals(List.of("switch", "4"), events.subList(events.size() - 2, events.size()));
        assertFalse(RHSDK.isLogin);

        // isLogin is forced true so logout takes its confirm-dialog path instead of the
        // not-logged-in toast.
        RHSDK.isLogin = true;
        UserPlugin.getInstance().logout();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Loop.idle();
        // Confirming logout reports "logout" and then code "8", and clears isLogin.
        assertEquals(List.of("logout", "8"), events.subList(events.size() - 2, events.size()));
        assertFalse(RHSDK.isLogin);
    }

    /**
     * A complete set of order parameters shared by the pay tests, so each order request carries
     * price, product, role and server.
     */
    private static PayParams params() {
        PayParams params = new PayParams();
        params.setPrice(6);
        params.setProductName("gem");
        params.setCpOrderID("cp-1");
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setServerId("s1");
        params.setServerName("server one");
        return params;
    }

    @Test
    public void simulatedPayWithoutPayPlugin() throws Exception {
        pjLogin();
        // With the pay plugin removed, pay falls back to the built-in order flow served by
        // StandInServer.
        setStatic(PayPlugin.class, PayPlugin.getInstance(), "payPlugin", null);
        PayPlugin.getInstance().pay(params());
        // An unpaid order reports "11"; after setPaid(true) the next one reports "10", and each
        // attempt requests its own order number, hence the count of two.
        Loop.until(() -> events.contains("11"));
        StandInServer.setPaid(true);
        PayPlugin.getInstance().pay(params());
        Loop.until(() -> events.contains("10"));
        assertEquals(2, StandInServer.served.stream().filter("orders.example/api/getOrderNo"::equals).count());
    }

    @Test
    public void orderOneOpensRechargePageWhosePaymentReportsSuccess() {
        pjLogin();
        // With web recharge on, pay starts CustomActivity with a recharge url instead of reporting
        // a result at once.
        StandInServer.setWebRecharge(true);
        PayPlugin.getInstance().pay(params());
        Loop.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.startsWith("http://localhost:8600/rhsdk/recharge?"));

        // The page is built from the very intent that pay started, so its WebView must load the
        // same url.
        CustomActivity page = Robolectric.buildActivity(CustomActivity.class, intent).setup().get();
        WebView web = Views.find(page.getWindow().getDecorView(), WebView.class, null);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        ((CustomActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("rhsdk")).onPaymentSuccess();
        // The page's "rhsdk" JavaScript interface reports a payment success straight to the
        // listener as code "10".
        assertEquals("10", events.get(events.size() - 1));
    }

    @Test
    public void orderAnswerWithoutDataIsAFailedOrder() throws Exception {
        pjLogin();
        // A one-off server on the loopback answers every path with code 1 and no data field; port
        // 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "{\"code\":1,\"msg\":\"success\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String order = UConfigs.ORDER_NUMBER;
        // ORDER_NUMBER is pointed at the local server and restored in finally, where the server is
        // also stopped.
        UConfigs.ORDER_NUMBER = "http://localhost:" + server.getAddress().getPort() + "/order";
        try {
            PayPlugin.getInstance().pay(params());
            // An order answer without data is handled as a failed order and shown as the
            // order-failed toast.
            Loop.until(() -> "获取订单失败..".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            UConfigs.ORDER_NUMBER = order;
            server.stop(0);
        }
    }

    @Test
    public void attachWithTheYHListenerWaitsItsTime() {
        List<String> steps = new ArrayList<>();
        // Records the order in which the attach step calls the listener; waitTime returns "5", but
        // only the argument it receives is checked.
        RHSDK.getInstance().setYHApplicationListener(new RHApplicationListener() {
            public void loadSDKTipListeners(String applicationName, String packageName, String tip) {
                steps.add("tips");
            }

            public void loadSDK() {
                steps.add("load");
            }

            public Object waitTime(String time) {
                steps.add("wait " + time);
                return "5";
            }

            public void toObjectListeners(String packageName) {
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The listener is set only for this call and removed in finally, so attach in other
            // tests runs without it.
            RHSDK.getInstance().SDKAppAttachBaseContext(app, app);
        } finally {
            RHSDK.getInstance().setYHApplicationListener(null);
        }
        // The expected order is tips, then load, then waitTime called with "0".
        assertEquals(List.of("tips", "load", "wait 0"), steps);
    }

    @Test
    public void exitDialogsCancelAndConfirm() {
        UserPlugin.getInstance().exitForSdk();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button of the plugin's exit dialog reports cancelQuit.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Loop.idle();
        assertEquals("cancelQuit", events.get(events.size() - 1));

        UserPlugin.getInstance().exitForSdk();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm click runs inside NoExit.run, which must return true, and the click reports
        // sureQuit.
        assertTrue(NoExit.run(() -> {
            again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Loop.idle();
        }));
        assertEquals("sureQuit", events.get(events.size() - 1));

        // The PJ bridge's own exit dialog stays up until answered.
        SolneVioSDK.getInstance().exitForSDK();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // The bridge dialog's cancel button is found by its label text.
        Button cancel = Views.find(exit.getWindow().getDecorView(), Button.class, "取消");
        assertNotNull(cancel);
        cancel.performClick();
        Loop.idle();
        assertFalse(exit.isShowing());
        // Cancelling the bridge's dialog closes it and reports cancelQuit through the RHSDK
        // listener.
        assertEquals("cancelQuit", events.get(events.size() - 1));
    }
}
