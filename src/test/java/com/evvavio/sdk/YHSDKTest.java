/*
 * Robolectric tests of YHSDK, run against StandInServer. Before each test the shared event list is
 * cleared, a listener that records only auth outcomes is registered, and the SDK is initialised on
 * a fresh activity. Setup finishes only after the config request has been served and SdkConfigTask
 * reports its config loaded. One test checks that an unknown login token turns into a failed auth
 * event. The other submits the same extra data as type 1 and then as type 3, and expects exactly
 * one exit statistic request alongside the upload.
 */
package com.evvavio.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;

import com.evvavio.sdk.plugin.EvvaVioUser;
import com.evvavio.sdk.verify.UToken;
import com.solnevio.rhsdk.tasks.SdkConfigTask;

import helpers.Loop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YHSDKTest {
    /**
     * Static so the static RECORDER can write to it; setUp clears it so events from one test never
     * leak into the next.
     */
    static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Only onAuthResult records anything: a successful token becomes "auth <id> <name>", and any
     * other token becomes "auth failed".
     */
    static final IYHActivitySDKListener RECORDER = new IYHActivitySDKListener() {
        public void onResult(int code, String msg) {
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
        }

        public void onCancelQuitResult() {
        }

        public void onKeyDowns(int keyCode, KeyEvent event) {
        }
    };
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        events.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YHSDK.getInstance().setSDKListener(RECORDER);
        YHSDK.getInstance().init(activity);
        // Both conditions must hold: the config path is in StandInServer.served and
        // SdkConfigTask.configLoaded is true, so every test starts with config in place.
        Loop.until(() -> StandInServer.served.contains("localhost/rhsdk/config") && SdkConfigTask.configLoaded);
    }

    @Test
    public void unknownTokenGivesFailedAuth() {
        YHSDK.getInstance().onLoginResult("unknown-token");
        Loop.until(() -> events.contains("auth failed"));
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
        // The same object is changed and submitted again, so only the data type differs between
        // the two reports.
        data.setDataType(3);
        EvvaVioUser.getInstance().submitExtraData(data);
        Loop.until(() -> StandInServer.served.contains("gamesdk.example/stat/exit.do")
                && StandInServer.served.contains("localhost/rhsdk/upload"));
        // Exactly one exit.do hit means the type 1 report produced none; a count of two would mean
        // both reports were sent.
        assertEquals(1, StandInServer.served.stream().filter("gamesdk.example/stat/exit.do"::equals).count());
    }
}
