/*
 * Drives the Game activity under Robolectric against StandInServer and checks what reaches the
 * native side through NativeCalls: SDK start-up, login, purchase, role reports, logout, the exit
 * dialog, text input and the album crop flow. Every test starts from setUp, which builds a new
 * Game and waits until the SDK is ready. Work started in the background answers on the paused main
 * looper, so tests pump it with Loop. They find the answer to a call by counting the matching
 * NativeCalls entries before and after it.
 */
package com.zenrotix.qyj.union;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.evvavio.sdk.YHSDK;
import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.tasks.SdkConfigTask;
import com.solnevio.sdk.Consts;
import com.veltevio.BaseActivity;
import com.veltevio.jni.usersystem.UserSystemManager;
import com.veltevio.jni.usersystem.implement.InitListener;
import com.veltevio.jni.usersystem.implement.LoginListener;

import helpers.Loop;
import helpers.NoExit;
import helpers.Views;

import java.util.List;

import nativeside.NativeCalls;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Role JSON passed to extraAPI and nested as roleinfo in purchase payloads; the exit.do checks
     * read its rolename "hero" and rolelevel 15 back out of the request.
     */
    static final String ROLE = "{\"userid\":\"u1\",\"roleid\":\"r1\",\"rolename\":\"hero\",\"rolelevel\":15,"
            + "\"serverid\":\"s1\",\"zonename\":\"zone one\",\"zoneid\":1,\"unitserverid\":\"us1\",\"tokenkey\":\"t\","
            + "\"createtime\":\"0\",\"balance\":100,\"partyname\":\"p\",\"viplevel\":2,\"sex\":0,\"camp\":0,\"career\":0}";
    /**
     * Item JSON nested as iteminfo; with its amount of 600 the test expects the order request to
     * carry price "6".
     */
    static final String ITEM = "{\"productid\":\"p1\",\"productname\":\"gem\",\"description\":\"a gem\","
            + "\"orderid\":\"cp-1\",\"amount\":600,\"gold\":60,\"notifyurl\":\"\",\"notifyparams\":\"\",\"moneyname\":\"yuan\"}";
    /**
     * A fresh activity for each test; tests compare it with the SDK's context and check
     * isFinishing after the exit dialog.
     */
    private Game game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // reset clears what the previous test left in served and lastParams, so checks such as
        // noneMatch and count see only this test's requests.
        StandInServer.reset();
        // Cleared before the activity is built, so entries from this launch, such as nativeInit(),
        // belong to this test.
        NativeCalls.calls.clear();
        game = Robolectric.buildActivity(Game.class).setup().get();
        // Init finishing alone does not show that the config request was served and loaded, so all
        // three are awaited; Loop.until fails after 15 s.
        Loop.until(() -> InitListener.getInstance().isInit() && StandInServer.served.contains("localhost/rhsdk/config")
                && SdkConfigTask.configLoaded);
    }

    /**
     * Counts the existing nativeLoginCallback entries first, so the entry at index before is the
     * one this login produced even after earlier logins in the same test. settle lets trailing
     * server requests finish before the caller asserts. The JSON is cut out of
     * "nativeLoginCallback(0, {...})" by skipping that prefix and dropping the closing
     * parenthesis, so the helper expects code 0.
     */
    private JSONObject login() throws Exception {
        int before = NativeCalls.named("nativeLoginCallback").size();
        UserSystemManager.login();
        Loop.until(() -> NativeCalls.named("nativeLoginCallback").size() > before);
        Loop.settle();
        String call = NativeCalls.named("nativeLoginCallback").get(before);
        return new JSONObject(call.substring("nativeLoginCallback(0, ".length(), call.length() - 1));
    }

    @Test
    public void startBringsTheSdkUpAndReachesRealInit() {
        assertTrue(InitListener.getInstance().isInit());
        assertTrue(NativeCalls.calls.contains("nativeInit()"));
        assertTrue(BaseActivity.sHandler != null);
        // The SDK holds the Game activity as its context, while the Cocos2dx app delegate is the
        // application object itself.
        assertEquals(game, RHSDK.getInstance().getContext());
        assertSame(RuntimeEnvironment.getApplication(), Cocos2dxHelper.getAppDelegate());
    }

    @Test
    public void loginGivesTheUserToTheGame() throws Exception {
        JSONObject user = login();
        // user_name must equal the name the SDK stored in Consts.CUR_USERNAME; the uid must be all
        // digits and the channel and game ids are fixed values.
        assertEquals(Consts.CUR_USERNAME, user.getString("user_name"));
        assertTrue(user.getString("uid").matches("\\d+"));
        assertTrue(user.getString("session_id").length() > 0);
        assertEquals("evvavio", user.getString("channel_id"));
        assertEquals("1001", user.getString("game_channel_id"));
        assertEquals("10", user.getString("game_id"));

        // Finish code 0 with a JSON that holds only a uid still reaches the game as failure, code
        // 1 with an empty payload, as the latest entry.
        LoginListener.getInstance().onFinished(0, new JSONObject().put("uid", "1"));
        List<String> calls = NativeCalls.named("nativeLoginCallback");
        assertEquals("nativeLoginCallback(1, )", calls.get(calls.size() - 1));
    }

    @Test
    public void callsBeforeTheSdkIsReadyAreDropped() throws Exception {
        // Marks init as failed with code 4, so the login and extraAPI calls below meet an SDK that
        // is not ready.
        InitListener.getInstance().onFinished(4, null);
        UserSystemManager.login();
        UserSystemManager.extraAPI(100002, ROLE);
        // Pump, wait 300 ms, pump again, so that a request posted late would already have reached
        // StandInServer before the check.
        Loop.idle();
        Thread.sleep(300);
        Loop.idle();
        // No request to the gamesdk.example host means both calls were dropped.
        assertTrue(StandInServer.served.stream().noneMatch(s -> s.startsWith("gamesdk.example")));
        // Puts init back to code 0, so the shared InitListener state is not left failed.
        InitListener.getInstance().onFinished(0, null);
    }

    @Test
    public void loginWithoutNetworkShowsToast() {
        ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports no active network; login must then show the toast below instead of
        // going on.
        shadowOf(manager).setActiveNetworkInfo(null);
        UserSystemManager.login();
        Loop.idle();
        assertEquals("网络不可用，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseReportsUnpaidPaidAndBadProduct() throws Exception {
        // Purchases are made with a logged-in user and a reported role.
        login();
        UserSystemManager.extraAPI(100002, ROLE);
        String product = "{\"roleinfo\":" + ROLE + ",\"iteminfo\":" + ITEM + "}";
        // StandInServer starts unpaid, so the first purchase reports code 1 with an empty payload,
        // and its order request sent amount 600 as price 6.
        assertEquals("nativePurchaseCallback(1, )", purchase(product));
        assertEquals("6", StandInServer.lastParams.get("third.pay.example/pay/getOrderNo.html").get("price"));
        // With the server answering paid, the same product reports code 0.
        StandInServer.setPaid(true);
        assertEquals("nativePurchaseCallback(0, )", purchase(product));
        // A payload without iteminfo and with an empty roleinfo fails with a JSON error payload
        // instead of an empty one.
        assertEquals("nativePurchaseCallback(1, {\"error\":\"Product JSON Error!\"})", purchase("{\"roleinfo\":{}}"));
    }

    /** The first purchase callback that the game gets for this purchase. */
    private static String purchase(String product) {
        // Counting first picks out this call's first callback even when earlier purchases in the
        // test already left entries; later callbacks are ignored.
        int before = NativeCalls.named("nativePurchaseCallback").size();
        UserSystemManager.purchase(product, 0);
        Loop.until(() -> NativeCalls.named("nativePurchaseCallback").size() > before);
        return NativeCalls.named("nativePurchaseCallback").get(before);
    }

    @Test
    public void roleReportsAndPurchaseData() throws Exception {
        // Several role report codes, with 100002 last; the wait ends once both the exit.do stat
        // and the RH upload have been served.
        UserSystemManager.extraAPI(100001, ROLE);
        UserSystemManager.extraAPI(100003, ROLE);
        UserSystemManager.extraAPI(100007, "{\"a\":1,\"b\":0,\"c\":9,\"d\":0,\"e\":1,\"f\":\"gem\",\"g\":\"a gem\"}");
        UserSystemManager.extraAPI(100008, "{\"ok\":1}");
        UserSystemManager.extraAPI(100002, ROLE);
        Loop.until(() -> StandInServer.served.contains("gamesdk.example/stat/exit.do")
                && StandInServer.served.contains("localhost/rhsdk/upload"));
        // Exactly one exit.do among all served requests, so only one of these five calls reaches
        // that endpoint.
        assertEquals(1, StandInServer.served.stream().filter("gamesdk.example/stat/exit.do"::equals).count());
        // The role's rolename and rolelevel arrive under the parameter names roleName and
        // roleLever.
        assertEquals("hero", StandInServer.lastParams.get("gamesdk.example/stat/exit.do").get("roleName"));
        assertEquals("15", StandInServer.lastParams.get("gamesdk.example/stat/exit.do").get("roleLever"));
    }

    @Test
    public void logoutAndTheOneSkippedAfterAnSdkSideLogout() throws Exception {
        login();
        UserSystemManager.logout();
        Loop.idle();
        Loop.idle();
        // After a logout the game requested, the stored user name is cleared.
        assertNull(Consts.CUR_USERNAME);

        login();
        // An SDK-side account switch reaches the game as nativeSwitchAccountCallback with us_type
        // union, the first such entry in this test.
        YHSDK.getInstance().onSwitchAccount();
        assertEquals("nativeSwitchAccountCallback(0, {\"us_type\":\"union\"})",
                NativeCalls.named("nativeSwitchAccountCallback").get(0));
        // The first logout the game requests after that switch is skipped: the user name stays
        // set.
        UserSystemManager.logout();
        Loop.idle();
        Loop.idle();
        assertTrue(Consts.CUR_USERNAME != null);
        // Only one is skipped; the next logout clears the name again.
        UserSystemManager.logout();
        Loop.idle();
        Loop.idle();
        assertNull(Consts.CUR_USERNAME);
    }

    @Test
    public void exitShowsTheExitDialog() {
        // Code 100009 with an empty payload opens an alert dialog; pressing the button labelled
        // "取消" leaves the activity running.
        UserSystemManager.extraAPI(100009, "");
        Loop.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Views.find(dialog.getWindow().getDecorView(), Button.class, "取消").performClick();
        assertFalse(game.isFinishing());

        UserSystemManager.extraAPI(100009, "");
        Loop.idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming ends in System.exit; NoExit stops the click at that call and returns true,
        // and by then the activity is finishing.
        assertTrue(NoExit.run(() -> Views.find(again.getWindow().getDecorView(), Button.class, "确定").performClick()));
        assertTrue(game.isFinishing());
    }

    @Test
    public void accountCallsWithoutChannelSupport() {
        UserSystemManager.switchAccount();
        UserSystemManager.changeAccount();
        UserSystemManager.openUserCenter();
        Loop.idle();
        // With no channel support, none of the three calls produces a native call mentioning
        // Account or UserCenter.
        assertTrue(NativeCalls.calls.stream().noneMatch(c -> c.contains("Account") || c.contains("UserCenter")));
        // Pay types come back as the single value -1.
        assertArrayEquals(new int[] {-1}, UserSystemManager.getSupportPayType());
        assertFalse(UserSystemManager.hasUserCenter());
    }

    @Test
    public void textInputShownReturnTypeAndClosed() {
        // Opens the input dialog with text "hi", hint "name" and a plain text input class; the
        // dialog is shown after the looper runs.
        BaseActivity.showTextInput("hi", "name", InputType.TYPE_CLASS_TEXT, true);
        Loop.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText edit = Views.find(dialog.getWindow().getDecorView(), EditText.class, null);
        assertEquals("hi", edit.getText().toString());
        assertEquals("name", edit.getHint().toString());
        // Return type 1 is applied to the field already open, as IME_ACTION_DONE.
        BaseActivity.setTextInputReturnType(1);
        assertEquals(EditorInfo.IME_ACTION_DONE, edit.getImeOptions());
        edit.setText("hero");
        // Done sends the field's text to native exactly once and closes the dialog.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(List.of("nativeInsertText(hero)"), NativeCalls.named("nativeInsertText"));
        assertFalse(dialog.isShowing());

        // A second dialog, with empty text, is closed through closeTextInput rather than by an
        // editor action.
        BaseActivity.showTextInput("", "", InputType.TYPE_CLASS_TEXT, true);
        Loop.idle();
        BaseActivity.closeTextInput();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void albumPictureIsCroppedAndReported() throws Exception {
        Uri picture = Uri.parse("content://media/external/images/1");
        // Request code 997 with a picture URI is the album pick; the code answers by starting a
        // crop of that picture with request code 999.
        game.onActivityResult(997, Activity.RESULT_OK, new Intent().setData(picture));
        Loop.idle();
        // The sleep of 1.3 s and the wait cover the crop being started later than the first looper
        // pass.
        Thread.sleep(1300);
        Loop.until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(999, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        // Of the crop extras only outputX, 512, is checked.
        assertEquals(512, crop.intent.getIntExtra("outputX", 0));

        // A successful crop result with no data intent gives exactly one nativeCapturedNotify.
        game.onActivityResult(999, Activity.RESULT_OK, null);
        Loop.idle();
        assertEquals(1, NativeCalls.named("nativeCapturedNotify").size());

        // A cancelled album pick shows an error toast ending with the result code, here 0 for
        // RESULT_CANCELED.
        game.onActivityResult(997, Activity.RESULT_CANCELED, null);
        Loop.idle();
        assertEquals("选择图片失败(0)", ShadowToast.getTextOfLatestToast());
    }
}
