/*
 * Stand-in for the channel API (outside code that can't be had here): written from its callers.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ijunhai.sdk.common.util.Log;
import com.ijunhai.sdk.common.util.SdkInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The game's door to the channel: loads the channel that channel_config.json under the assets
 * names, runs its initCfg(), and forwards each call and lifecycle event to it.
 */
public class ChannelInterface {
    private static final String CONFIG = "channel_config.json";
    private static JSONObject config;
    private static SingleSDKChannelAPI.SingleSDK channel;

    private static synchronized SingleSDKChannelAPI.SingleSDK channel(Context context) {
        if (channel == null) {
            try (InputStream in = context.getAssets().open(CONFIG)) {
                config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                SdkInfo.getInstance().init(config);
                SingleSDKChannelAPI.SingleSDK sdk = (SingleSDKChannelAPI.SingleSDK) Class
                        .forName(config.getString("channel")).getDeclaredConstructor().newInstance();
                sdk.setConfig(config.getJSONObject("sdk"), config.getString("gameChannelId"));
                sdk.initCfg();
                channel = sdk;
                Log.d("channel " + config.getString("channelId") + " loaded");
            } catch (Exception e) {
                throw new IllegalStateException("channel config: " + e, e);
            }
        }
        return channel;
    }

    public static String getChannelID() {
        return config.optString("channelId");
    }

    public static String getGameChannelId() {
        return config.optString("gameChannelId");
    }

    public static void init(Activity activity, boolean landscape, IDispatcherCb cb) {
        channel(activity).init(activity, landscape, cb);
    }

    public static void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
        channel(activity).login(activity, cb, accountActionListener);
    }

    public static void logout(Activity activity, IDispatcherCb cb) {
        channel(activity).logout(activity, cb);
    }

    public static void buy(Activity activity, String uOrderId, String roleId, String roleName, String serverId,
            String prodName, String prodId, String prodDesc, int num, int realPayMoney, String url, IDispatcherCb cb) {
        channel(activity).buy(activity, uOrderId, roleId, roleName, serverId, prodName, prodId, prodDesc, num,
                realPayMoney, url, cb);
    }

    public static void exit(Activity activity, IDispatcherCb cb) {
        channel(activity).exit(activity, cb);
    }

    public static void onLoginRsp(String rsp) {
        channel.onLoginRsp(rsp);
    }

    public static void uploadUserData(Activity activity, HashMap<String, Object> data) {
        channel(activity).uploadUserData(activity, new JSONObject(data));
    }

    public static void onCreate(Activity activity) {
        channel(activity).onCreate(activity);
    }

    public static void onStart(Activity activity) {
        channel(activity).onStart(activity);
    }

    public static void onRestart(Activity activity) {
        channel(activity).onRestart(activity);
    }

    public static void onResume(Activity activity) {
        channel(activity).onResume(activity, null);
    }

    public static void onPause(Activity activity) {
        channel(activity).onPause(activity);
    }

    public static void onStop(Activity activity) {
        channel(activity).onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        channel(activity).onDestroy(activity);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        channel(activity).onWindowFocusChanged(activity, hasFocus);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        channel(activity).onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel(activity).onActivityResult(activity, requestCode, resultCode, data);
    }
}
