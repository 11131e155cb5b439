/*
 * Robolectric tests that drive the channel named in the test assets' channel config through
 * ChannelInterface, with StandInServer answering its HTTP calls in-process. setUp starts the
 * server, resets its accounts and records, and creates an activity. It then loads and initialises
 * the channel and waits until init has reported code 0 and the config request has been served.
 * Each test then calls login, buy, charge or uploadUserData, and either waits for a "name code"
 * line in events or reads the parameters the server last received. Reflection reaches private
 * state: the loaded channel object, its uploadData field and EvvaVioUser's userPlugin.
 */
package prj.chameleon.evvavio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evvavio.sdk.UserExtraData;
import com.evvavio.sdk.YHSDK;
import com.evvavio.sdk.YHUserAdapter;
import com.evvavio.sdk.plugin.EvvaVioUser;
import com.solnevio.rhsdk.tasks.SdkConfigTask;

import helpers.Loop;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.cbinding.AccountActionListener;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EvvavioChannelTest {
    /**
     * Synchronized so that callbacks running on other threads can add lines while the test thread
     * reads them. JUnit makes a new test instance for each test, so the list starts empty per
     * test, but it is never cleared within one; later waits must therefore look for codes not seen
     * yet.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;

    /**
     * Each callback adds its name and return code, for example "pay 11". The info object is
     * dropped, so a test can tell outcomes apart only by code.
     */
    private IDispatcherCb recorder(String name) {
        return (code, info) -> events.add(name + " " + code);
    }

    private final AccountActionListener account = new AccountActionListener() {
        @Override
        public void onAccountLogout() {
            events.add("accountLogout");
        }
    };

    @Before
    public void setUp() throws Exception {
        // start() returns at once after its first call in the JVM, so reset() is what gives each
        // test a fresh server. After it there is only the testUser account, no tokens, empty
        // served and lastParams, and billing answers unpaid.
        StandInServer.start();
        StandInServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first ChannelInterface call reads channel_config.json and instantiates the channel.
        // The static channel field then keeps that one object for every later test in the JVM, and
        // later calls only forward to it.
        ChannelInterface.onCreate(activity);
        ChannelInterface.init(activity, true, recorder("init"));
        // reset() has just emptied served, so this condition holds only after a config request
        // made since then. The served keys drop the port, hence "localhost/rhsdk/config".
        Loop.until(() -> events.contains("init 0") && StandInServer.served.contains("localhost/rhsdk/config")
                && SdkConfigTask.configLoaded);
    }

    /**
     * Logs in through the channel and waits for code 0 on the "login" callback. The same callback
     * object later reports the failed auth in failedAuthAnswersTheLogin.
     */
    private void login() {
        ChannelInterface.login(activity, recorder("login"), account);
        Loop.until(() -> events.contains("login 0"));
        Loop.settle();
    }

    /**
     * Role data in the map form that uploadUserData wraps in a JSONObject. Only action varies;
     * roleActionsMapToReportTypes checks which report type each action becomes.
     */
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

    /**
     * The loaded channel object, read from the private static field (hence get(null)); it is set
     * once setUp has called onCreate. It is needed for charge, which ChannelInterface does not
     * forward, and for setting the channel's own fields.
     */
    private static SingleSDKChannelAPI.SingleSDK channel() throws Exception {
        Field field = ChannelInterface.class.getDeclaredField("channel");
        field.setAccessible(true);
        return (SingleSDKChannelAPI.SingleSDK) field.get(null);
    }

    @Test
    public void buyPricesFromAmountAndReportsPayResult() throws Exception {
        login();
        // Before any role data is uploaded, as at a fresh start.
        Field uploadData = EvvavioChannel.class.getDeclaredField("uploadData");
        uploadData.setAccessible(true);
        // The field is declared on EvvavioChannel, so this needs the loaded channel to be one.
        // Clearing it matters because the channel object outlives each test, so its state would
        // otherwise depend on which tests ran first.
        uploadData.set(channel(), null);
        // num 1 and realPayMoney 1999. The assertions below expect the order request to carry
        // price 19, with the last two digits dropped, and buyNum 190, ten times that price. With
        // billing unpaid and no role data, the callback is expected to report 11.
        ChannelInterface.buy(activity, "cp-1", "r1", "hero", "1", "gem", "p1", "a gem", 1, 1999, "", recorder("pay"));
        Loop.until(() -> events.contains("pay 11"));
        // params() stores each request's merged query and form parameters under the Host without
        // its port plus the path, so this holds the last request made to that host and path.
        Map<String, String> order = StandInServer.lastParams.get("third.pay.example/pay/getOrderNo.html");
        assertEquals("19", order.get("price"));
        assertEquals("190", order.get("buyNum"));
        assertEquals("gem", order.get("productName"));
        // Second round: role data is uploaded and billing is switched to paid, so this order is
        // expected to end in code 0. "pay 11" is already in events, so only the new code can end
        // the wait.
        ChannelInterface.uploadUserData(activity, role(2));
        StandInServer.setPaid(true);
        ChannelInterface.buy(activity, "cp-2", "r1", "hero", "1", "gem", "p1", "a gem", 1, 1999, "", recorder("pay"));
        Loop.until(() -> events.contains("pay 0"));
    }

    @Test
    public void failedAuthAnswersTheLogin() {
        login();
        YHSDK.getInstance().onLoginResult("unknown-token");
        Loop.until(() -> events.contains("login 4"));
    }

    @Test
    public void chargeNamesTheProductAfterTheArea() throws Exception {
        login();
        ChannelInterface.uploadUserData(activity, role(2));
        // charge is not on ChannelInterface, so it is called on the channel object directly. The
        // order is expected to name the product after the area ("area one", not "gem") and to turn
        // 600 into price 6.
        channel().charge(activity, "cp-3", "r1", "hero", "1", "area one", "gem", 5, 600, false, "", recorder("pay"));
        Loop.until(() -> events.contains("pay 11"));
        Map<String, String> order = StandInServer.lastParams.get("third.pay.example/pay/getOrderNo.html");
        assertEquals("area one", order.get("productName"));
        assertEquals("6", order.get("price"));
    }

    @Test
    public void roleActionsMapToReportTypes() throws Exception {
        // Swaps EvvaVioUser's private plugin for an adapter that accepts every method and keeps
        // each submitted data type, so the mapping can be read without the SDK's own reporting.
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
            // The original plugin is put back even if an upload throws, so the object that
            // getInstance() returns is left as it was found for later tests.
            field.set(EvvaVioUser.getInstance(), real);
        }
        // Actions 1, 2, 3 and 9 are expected to become types 1, 3, 2 and 4, so 2 and 3 swap and 9
        // gives 4. The check follows the uploads with no wait, so each type must reach
        // submitExtraData before uploadUserData returns.
        assertEquals(List.of(1, 3, 2, 4), types);
    }
}
