/*
 * Robolectric tests of the PJSDK static facade, run against StandInServer. Each test gets a fresh
 * activity, with PJSDK initialised in setUp and destroyed in tearDown. Helpers start a login or a
 * play-info upload and wait until a callback appends to the per-test event list, then return the
 * user or the appended word. The tests cover a saved account the server no longer knows, uploads
 * before and after logout, the quick-register dialog's phone check, the splash timing and the
 * floating view's life cycle.
 */
package com.solnevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.solnevio.sdk.bean.RoleInfo;
import com.solnevio.sdk.bean.UserBean;
import com.solnevio.sdk.http.Api;
import com.solnevio.sdk.listener.LoginListener;
import com.solnevio.sdk.listener.UploadPlayInfoListener;

import helpers.Loop;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
    /**
     * An instance field, so each test starts with an empty list; callbacks append to it and the
     * helpers read it by index.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With false no splash dialog is shown; the splash test initialises again with true.
        PJSDK.initialize(activity, 7, "key", false);
    }

    @After
    public void tearDown() {
        // Calls destroy after every test; the floating-view test shows that destroy also detaches
        // that view.
        PJSDK.destroy();
    }

    /**
     * Returns the user passed to onSuccess, or null when onFailure fired; the before count makes
     * the wait end on this call's own event.
     */
    private UserBean login() {
        int before = events.size();
        // A one-slot array lets the anonymous listener hand the user back to the helper.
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
    public void loginRefusedWhenServerDoesNotKnowSavedAccount() {
        login();
        // After the reset the server no longer knows the account the first login used, so the
        // second login fails and the events read "login", "login failed".
        StandInServer.reset();
        assertNull(login());
        assertEquals("login failed", events.get(1));
    }

    /**
     * Returns "uploaded" or "refused", whichever event this call appended first.
     */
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
        // Logout clears Consts.CUR_USERNAME, and the next upload is refused.
        assertNull(Consts.CUR_USERNAME);
        assertEquals("refused", uploadPlayInfo());
    }

    @Test
    public void quickRegisterDialogSendChecksPhone() {
        login();
        // The login leaves the quick-register dialog up, and its views are looked up by resource
        // name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        int phone = activity.getResources().getIdentifier("pj_quick_regist_phone", "id", activity.getPackageName());
        int send = activity.getResources().getIdentifier("pj_quick_regist_send", "id", activity.getPackageName());
        ((EditText) dialog.findViewById(phone)).setText("12345");
        // A five-digit number is rejected with the phone-number toast, and the dialog stays open.
        dialog.findViewById(send).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(phone)).setText("13800138000");
        // A valid eleven-digit number closes the dialog at once; the sent-to-phone toast comes
        // later, so the test waits for it.
        dialog.findViewById(send).performClick();
        assertFalse(dialog.isShowing());
        Loop.until(() -> "账号信息已发送您的手机，请注意查收并保管！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void splashCompletesAfterSplashShown() {
        // Idles first so the work left over from setUp's initialise is done before the splash run
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        PJSDK.initialize(activity, 7, "key", true);
        PJSDK.setSplashListener(() -> events.add("splash"));
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // Idling without moving the clock must not finish the splash; advancing the looper two
        // seconds does, and the dialog then closes.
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
        // The floating view is taken to be the last child added to the content frame.
        View floating = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, floating.getVisibility());
        floating.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Clicking the floating view opens Api.UCENTER_URL as the intent's data.
        assertEquals(Api.UCENTER_URL, opened.getDataString());
        PJSDK.hideFloatingView();
        assertEquals(View.GONE, floating.getVisibility());
        PJSDK.destroy();
        // destroy removes the view from its parent rather than only hiding it.
        assertNull(floating.getParent());
    }
}
