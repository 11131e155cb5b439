/*
 * Receives the channel SDK's account-logout event and reports it to native code as a successful
 * account switch carrying {"us_type":"union"}. One shared instance holds a needs-logout flag. The
 * event clears it, UserSystem.login sets it again, and UserSystem.logout reads it to skip one
 * channel logout call after such an event.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.cbinding.AccountActionListener;

/**
 * 账号注销回调方法，注销时通知切换账号
 */
public class AccountListener extends AccountActionListener implements UserSystemConfig {
    private Activity mActivity;
    /**
     * Must not be null, because UserSystem.logout unboxes it in an if test.
     */
    private Boolean mNeedLogout = true;
    private static AccountListener sInstance = null;

    public static AccountListener getInstance() {
        if (sInstance == null)
            sInstance = new AccountListener();
        return sInstance;
    }

    public Boolean getNeedLogout() {
        return mNeedLogout;
    }

    @Override
    public void onAccountLogout() {
        UserSystem.LogE("usersystem onAccountLogout");
        // Clearing the flag makes the next UserSystem.logout call reset it and return without
        // asking the channel to log out.
        mNeedLogout = false;
        USStatusCode error = USStatusCode.kStatusSuccess;
        JSONObject data = new JSONObject();
        try {
            data.put("us_type", "union");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserSystemCallback.getInstance().nativeCallback(USAction.kActionSwitchAccount, error, data.toString());
        UserSystem.LogE("usersystem SwitchAccount success");
    }

    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }

    public void setNeedLogout(Boolean needLogout) {
        this.mNeedLogout = needLogout;
    }
}
