package com.solnevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevio.sdk.bean.RoleInfo;
import com.solnevio.sdk.bean.UserBean;
import com.solnevio.sdk.http.Api;
import com.solnevio.sdk.http.HttpListener;
import com.solnevio.sdk.http.HttpUtils;
import com.solnevio.sdk.listener.LoginListener;
import com.solnevio.sdk.listener.PayListener;
import com.solnevio.sdk.listener.UploadPlayInfoListener;
import com.solnevio.sdk.utils.Utils;

import helpers.Loop;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PJSDKTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PJSDK.initialize(activity, 7, "key", false);
    }

    @After
    public void tearDown() {
        PJSDK.destroy();
    }

    private UserBean login() {
        int before = events.size();
        final UserBean[] user = new UserBean[1];
        PJSDK.doLogin(new LoginListener() {
            @Override
            public void onSuccess(UserBean ub) {
                user[0] = ub;
                events.add("login");
            }

            @Override
            public void onFailure() {
                events.add("login failed");
            }
        });
        Loop.until(() -> events.size() > before);
        return user[0];
    }

    @Test
    public void quickLoginThenSavedAccountLogin() {
        UserBean first = login();
        assertEquals("login", events.get(0));
        String name = Consts.CUR_USERNAME;
        assertEquals(first.getToken(), Utils.getTokenByUserName(name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(name, ((TextView) dialog.findViewById(activity.getResources()
                .getIdentifier("pj_quick_regist_username", "id", activity.getPackageName()))).getText().toString());
        dialog.dismiss();

        UserBean second = login();
        assertEquals("login", events.get(1));
        assertEquals(first.getUid(), second.getUid());
        assertNotEquals(first.getToken(), second.getToken());
        assertEquals(name, Consts.CUR_USERNAME);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginRefusedWhenServerDoesNotKnowSavedAccount() {
        login();
        StandInServer.reset();
        assertNull(login());
        assertEquals("login failed", events.get(1));
    }

    private String pay() {
        int before = events.size();
        PJSDK.doPay("gem", 6.0f, "", "order-1", new PayListener() {
            @Override
            public void onPaySuccess() {
                events.add("paid");
            }

            @Override
            public void onPayFailure() {
                events.add("unpaid");
            }

            @Override
            public void onPayCancel() {
                events.add("cancel");
            }
        });
        Loop.until(() -> events.size() > before);
        return events.get(before);
    }

    @Test
    public void payUnpaidThenPaid() {
        login();
        assertEquals("unpaid", pay());
        StandInServer.setPaid(true);
        assertEquals("paid", pay());
    }

    private String uploadPlayInfo() {
        int before = events.size();
        PJSDK.uploadPlayInfo(new RoleInfo("hero", 3, "s1", 100), new UploadPlayInfoListener() {
            @Override
            public void onSuccess(String s) {
                events.add("uploaded");
            }

            @Override
            public void onFailure(String s) {
                events.add("refused");
            }
        });
        Loop.until(() -> events.size() > before);
        return events.get(before);
    }

    @Test
    public void playInfoAcceptedWhileLoggedInRefusedAfterLogout() {
        login();
        assertEquals("uploaded", uploadPlayInfo());
        PJSDK.setLogoutListener(() -> events.add("logout"));
        PJSDK.doLogout();
        assertEquals("logout", events.get(events.size() - 1));
        assertNull(Consts.CUR_USERNAME);
        assertEquals("refused", uploadPlayInfo());
    }

    @Test
    public void quickRegisterDialogSendChecksPhone() {
        login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int phone = activity.getResources().getIdentifier("pj_quick_regist_phone", "id", activity.getPackageName());
        int send = activity.getResources().getIdentifier("pj_quick_regist_send", "id", activity.getPackageName());
        ((EditText) dialog.findViewById(phone)).setText("12345");
        dialog.findViewById(send).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(phone)).setText("13800138000");
        dialog.findViewById(send).performClick();
        assertFalse(dialog.isShowing());
        Loop.until(() -> "账号信息已发送您的手机，请注意查收并保管！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void splashCompletesAfterSplashShown() {
        shadowOf(Looper.getMainLooper()).idle();
        PJSDK.initialize(activity, 7, "key", true);
        PJSDK.setSplashListener(() -> events.add("splash"));
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("splash", events.get(0));
        assertFalse(splash.isShowing());
    }

    @Test
    public void floatingViewShownHiddenAndOpensUserCenter() {
        PJSDK.showFloatingView();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View floating = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, floating.getVisibility());
        floating.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Api.UCENTER_URL, opened.getDataString());
        PJSDK.hideFloatingView();
        assertEquals(View.GONE, floating.getVisibility());
        PJSDK.destroy();
        assertNull(floating.getParent());
    }

    @Test
    public void postReportsMissingAndMalformedAnswers() {
        final List<String> seen = new ArrayList<>();
        HttpListener listener = new HttpListener() {
            @Override
            public void onExcetion(String e) {
                seen.add("exception");
            }

            @Override
            public void onFailure(String code, String desc) {
                seen.add(code);
            }

            @Override
            public void onSuccess(JSONObject data, String desc) {
                seen.add("success");
            }
        };
        HttpUtils.post("http://127.0.0.1:1/", new HashMap<>(), listener);
        Loop.until(() -> seen.size() == 1);
        HttpUtils.post(Api.BASE_URL + "unknown", new HashMap<>(), listener);
        Loop.until(() -> seen.size() == 2);
        assertEquals("exception", seen.get(0));
        assertEquals("exception", seen.get(1));
    }
}
