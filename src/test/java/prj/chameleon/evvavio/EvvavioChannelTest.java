package prj.chameleon.evvavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

import com.evvavio.sdk.UserExtraData;
import com.evvavio.sdk.YHSDK;
import com.evvavio.sdk.YHUserAdapter;
import com.evvavio.sdk.plugin.EvvaVioUser;
import com.ijunhai.sdk.common.util.SdkInfo;
import com.solnevio.rhsdk.tasks.SdkConfigTask;
import com.solnevio.sdk.Consts;
import com.solnevio.sdk.utils.Utils;

import helpers.Loop;
import helpers.NoExit;
import helpers.Views;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.cbinding.AccountActionListener;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EvvavioChannelTest {
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> answers = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;

    private IDispatcherCb recorder(String name) {
        return (code, info) -> {
            events.add(name + " " + code);
            answers.add(info);
        };
    }

    private final AccountActionListener account = new AccountActionListener() {
        @Override
        public void onAccountLogout() {
            events.add("accountLogout");
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelInterface.onCreate(activity);
        ChannelInterface.init(activity, true, recorder("init"));
        Loop.until(() -> events.contains("init 0") && StandInServer.served.contains("localhost/rhsdk/config")
                && SdkConfigTask.configLoaded);
    }

    private JSONObject login() {
        ChannelInterface.login(activity, recorder("login"), account);
        Loop.until(() -> events.contains("login 0"));
        Loop.settle();
        return answers.get(events.indexOf("login 0"));
    }

    private static HashMap<String, Object> role(int action) {
        HashMap<String, Object> role = new HashMap<>();
        role.put("action", action);
        role.put("serverID", "1");
        role.put("serverName", "server one");
        role.put("roleID", "r1");
        role.put("roleName", "hero");
        role.put("roleLevel", "5");
        role.put("vipLevel", 2);
        role.put("balance", 100);
        return role;
    }

    @Test
    public void initAndLoginAnswerWithTheUser() throws Exception {
        JSONObject user = login();
        assertEquals(Consts.CUR_USERNAME, user.getString("user_name"));
        assertEquals(Utils.getTokenByUserName(Consts.CUR_USERNAME), user.getString("session_id"));
        assertTrue(user.getString("uid").matches("\\d+"));
        assertEquals("", user.getString("others"));
        assertEquals("evvavio", ChannelInterface.getChannelID());
        assertEquals("1001", ChannelInterface.getGameChannelId());
        assertEquals("10", SdkInfo.getInstance().getGameId());
    }

    @Test
    public void buyPricesFromAmountAndReportsPayResult() {
        login();
        ChannelInterface.uploadUserData(activity, role(2));
        ChannelInterface.buy(activity, "cp-1", "r1", "hero", "1", "gem", "p1", "a gem", 1, 1999, "", recorder("pay"));
        Loop.until(() -> events.contains("pay 11"));
        Map<String, String> order = StandInServer.lastParams.get("third.pay.example/pay/getOrderNo.html");
        assertEquals("19", order.get("price"));
        assertEquals("190", order.get("buyNum"));
        assertEquals("gem", order.get("productName"));
        StandInServer.setPaid(true);
        ChannelInterface.buy(activity, "cp-2", "r1", "hero", "1", "gem", "p1", "a gem", 1, 1999, "", recorder("pay"));
        Loop.until(() -> events.contains("pay 0"));
    }

    @Test
    public void chargeNamesTheProductAfterTheArea() throws Exception {
        login();
        ChannelInterface.uploadUserData(activity, role(2));
        Field field = ChannelInterface.class.getDeclaredField("channel");
        field.setAccessible(true);
        SingleSDKChannelAPI.SingleSDK channel = (SingleSDKChannelAPI.SingleSDK) field.get(null);
        channel.charge(activity, "cp-3", "r1", "hero", "1", "area one", "gem", 5, 600, false, "", recorder("pay"));
        Loop.until(() -> events.contains("pay 11"));
        Map<String, String> order = StandInServer.lastParams.get("third.pay.example/pay/getOrderNo.html");
        assertEquals("area one", order.get("productName"));
        assertEquals("6", order.get("price"));
    }

    @Test
    public void roleActionsMapToReportTypes() throws Exception {
        Field field = EvvaVioUser.class.getDeclaredField("userPlugin");
        field.setAccessible(true);
        Object real = field.get(EvvaVioUser.getInstance());
        List<Integer> types = new ArrayList<>();
        field.set(EvvaVioUser.getInstance(), new YHUserAdapter() {
            public boolean isSupportMethod(String method) {
                return true;
            }

            public void submitExtraData(UserExtraData data) {
                types.add(data.getDataType());
            }
        });
        try {
            ChannelInterface.uploadUserData(activity, role(1));
            ChannelInterface.uploadUserData(activity, role(2));
            ChannelInterface.uploadUserData(activity, role(3));
            ChannelInterface.uploadUserData(activity, role(9));
        } finally {
            field.set(EvvaVioUser.getInstance(), real);
        }
        assertEquals(List.of(1, 3, 2, 4), types);

        ChannelInterface.uploadUserData(activity, role(1));
        Loop.until(() -> StandInServer.served.contains("gamesdk.example/stat/exit.do")
                && StandInServer.served.contains("localhost/rhsdk/upload"));
        assertEquals("hero", StandInServer.lastParams.get("gamesdk.example/stat/exit.do").get("roleName"));
    }

    @Test
    public void exitDialogCancelAndConfirmAnswer25() throws Exception {
        ChannelInterface.exit(activity, recorder("exit"));
        Loop.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Views.find(dialog.getWindow().getDecorView(), Button.class, "取消").performClick();
        assertEquals("exit 25", events.get(events.size() - 1));
        assertEquals(33, answers.get(answers.size() - 1).getInt("content"));

        ChannelInterface.exit(activity, recorder("exit"));
        Loop.idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(NoExit.run(() -> Views.find(again.getWindow().getDecorView(), Button.class, "确定").performClick()));
        assertEquals("exit 25", events.get(events.size() - 1));
        assertEquals(32, answers.get(answers.size() - 1).getInt("content"));
    }

    @Test
    public void sdkSideSwitchReachesAccountListener() {
        login();
        YHSDK.getInstance().onSwitchAccount();
        assertTrue(events.contains("accountLogout"));
    }
}
