package com.evvavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.Button;

import com.evvavio.sdk.plugin.EvvaVioPay;
import com.evvavio.sdk.plugin.EvvaVioUser;
import com.evvavio.sdk.verify.UToken;
import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.tasks.SdkConfigTask;
import com.solnevio.sdk.Consts;

import helpers.Loop;
import helpers.NoExit;
import helpers.Views;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YHSDKTest {
    static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    static final IYHActivitySDKListener RECORDER = new IYHActivitySDKListener() {
        public void onResult(int code, String msg) {
            events.add(String.valueOf(code));
        }

        public void onInitResult(InitResult result) {
        }

        public void onLoginResult(String result) {
        }

        public void onAuthResult(UToken token) {
            events.add(token.isSuc() ? "auth " + token.getUserID() + " " + token.getUsername() : "auth failed");
        }

        public void onSwitchAccount() {
        }

        public void onSwitchAccount(String result) {
        }

        public void onLogout() {
        }

        public void onPayResult(YHPayResult result) {
        }

        public void onSureQuitResult() {
            events.add("sureQuit");
        }

        public void onCancelQuitResult() {
            events.add("cancelQuit");
        }

        public void onKeyDowns(int keyCode, KeyEvent event) {
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        events.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YHSDK.getInstance().setSDKListener(RECORDER);
        YHSDK.getInstance().init(activity);
        Loop.until(() -> StandInServer.served.contains("localhost/rhsdk/config") && SdkConfigTask.configLoaded);
    }

    private String login() {
        EvvaVioUser.getInstance().login();
        Loop.until(() -> events.stream().anyMatch(e -> e.startsWith("auth")));
        Loop.settle();
        return events.stream().filter(e -> e.startsWith("auth")).findFirst().get();
    }

    @Test
    public void initStartsRHAndPJAndReportsReady() {
        assertTrue(events.contains("1"));
        assertSame(activity, RHSDK.getInstance().getContext());
        assertEquals("10", RHSDK.getInstance().getAppID());
        assertEquals("20", YHSDK.getInstance().getAppID());
        assertEquals("http://localhost:8600/rhsdk/token", com.solnevio.rhsdk.bean.UConfigs.VERIFY_TOKEN);
    }

    @Test
    public void loginReachesAuthWithThePJUser() {
        String auth = login();
        assertTrue(auth, auth.matches("auth \\d+ " + Consts.CUR_USERNAME));
        assertTrue(StandInServer.served.contains("localhost/yhsdk/auth"));
    }

    @Test
    public void unknownTokenGivesFailedAuth() {
        YHSDK.getInstance().onLoginResult("unknown-token");
        Loop.until(() -> events.contains("auth failed"));
    }

    private static YHPayParams params() {
        YHPayParams params = new YHPayParams();
        params.setPrice(6);
        params.setBuyNum(60);
        params.setProductId("p1");
        params.setProductName("gem");
        params.setExtension("cp-1");
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setServerId("1");
        params.setServerName("server one");
        return params;
    }

    @Test
    public void payGetsYHOrderThenPaysDownTheStack() {
        login();
        EvvaVioPay.getInstance().pay(params());
        Loop.until(() -> events.contains("11"));
        assertTrue(StandInServer.served.contains("third.pay.example/pay/getOrderNo.html"));
        assertTrue(StandInServer.served.contains("localhost/rhsdk/order"));
        StandInServer.setPaid(true);
        EvvaVioPay.getInstance().pay(params());
        Loop.until(() -> events.contains("10"));
    }

    @Test
    public void onlyRoleReportsOfTypeThreeGoDown() {
        UserExtraData data = new UserExtraData();
        data.setServerID(1);
        data.setServerName("server one");
        data.setRoleID("r1");
        data.setRoleName("hero");
        data.setRoleLevel("5");
        data.setMoneyNum(100);
        data.setDataType(1);
        EvvaVioUser.getInstance().submitExtraData(data);
        data.setDataType(3);
        EvvaVioUser.getInstance().submitExtraData(data);
        Loop.until(() -> StandInServer.served.contains("gamesdk.example/stat/exit.do")
                && StandInServer.served.contains("localhost/rhsdk/upload"));
        assertEquals(1, StandInServer.served.stream().filter("gamesdk.example/stat/exit.do"::equals).count());
    }

    @Test
    public void exitDialogCancelAndConfirm() {
        EvvaVioUser.getInstance().exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Views.find(dialog.getWindow().getDecorView(), Button.class, "取消").performClick();
        assertEquals("cancelQuit", events.get(events.size() - 1));

        EvvaVioUser.getInstance().exit();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(NoExit.run(() -> Views.find(again.getWindow().getDecorView(), Button.class, "确定").performClick()));
        assertEquals("sureQuit", events.get(events.size() - 1));
    }
}
