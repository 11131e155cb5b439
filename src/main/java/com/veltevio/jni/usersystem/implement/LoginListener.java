/*
 * Turns the channel SDK's login result into a native callback. Code 0 builds a JSON payload from
 * the returned account fields plus channel and game IDs and reports login success. If a field
 * cannot be read, it reports login failure instead. Every other code is reported as a successful
 * account switch carrying only {"us_type":"union"}. UserSystem.login hands the shared instance to
 * the channel together with AccountListener.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.ijunhai.sdk.common.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.IDispatcherCb;

/**
 * 登录回调方法
 */
public class LoginListener implements UserSystemConfig, IDispatcherCb {
    private Activity mActivity;
    private static LoginListener sInstance = null;

    public static LoginListener getInstance() {
        if (sInstance == null)
            sInstance = new LoginListener();
        return sInstance;
    }

    @Override
    public void onFinished(int retCode, JSONObject retInfoObj) {

        if (retCode == 0) {
            try {
                //登录成功
                JSONObject data = new JSONObject();
                // A missing key throws JSONException and the login is reported to native as
                // failed; a non-string value throws ClassCastException, which this catch does not
                // handle.
                String uid = (String) retInfoObj.get("uid");
                String userName = (String) retInfoObj.get("user_name");
                String token = (String) retInfoObj.get("session_id");
                // The channel IDs come from ChannelInterface and the game ID from SdkInfo, not
                // from the login result.
                String channelId = ChannelInterface.getChannelID();
                String gameChannelId = ChannelInterface.getGameChannelId();
                String gameId = SdkInfo.getInstance().getGameId();
                String extra = (String) retInfoObj.get("others");

                data.put("uid", uid);
                data.put("user_name", userName);
                data.put("session_id", token);
                data.put("channel_id", channelId);
                data.put("game_channel_id", gameChannelId);
                data.put("game_id", gameId);
                data.put("others", extra);
                // The same us_type value is sent with both switch-account callbacks, here and in
                // AccountListener.
                data.put("us_type", "union");

                UserSystem.LogE("usersystem login success:" + data.toString());
                // Success is sent only after all eight keys are set. The full payload, session_id
                // included, is also written to the log.
                UserSystemCallback.getInstance().nativeCallback(USAction.kActionLogin, USStatusCode.kStatusSuccess, data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                UserSystem.LogE("usersystem login fail");
                // On failure native receives an empty string rather than JSON.
                UserSystemCallback.getInstance().nativeCallback(USAction.kActionLogin, USStatusCode.kStatusFail, "");
            }

        } else {//其他结果按切换账号处理

            // Any non-zero code lands here and is reported with kStatusSuccess under the
            // switch-account action, not as a login failure.
            UserSystem.LogE("usersystem to SwitchAccount");
            USStatusCode error = USStatusCode.kStatusSuccess;
            JSONObject data = new JSONObject();
            try {
                data.put("us_type", "union");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UserSystemCallback.getInstance().nativeCallback(USAction.kActionSwitchAccount, error, data.toString());
            UserSystem.LogE("usersystem to SwitchAccount success");
        }
    }

    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }
}
