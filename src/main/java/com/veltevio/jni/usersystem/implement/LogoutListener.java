/*
 * Reports the channel SDK's logout result to native code. Code 22 is sent as logout success and
 * every other code as logout failure, both with an empty payload. UserSystem.logout passes the
 * shared instance to the channel.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;

import org.json.JSONObject;

import prj.chameleon.channelapi.IDispatcherCb;

/**
 * 注销回调方法
 */
public class LogoutListener implements UserSystemConfig, IDispatcherCb {
    private Activity mActivity;
    private static LogoutListener sInstance = null;

    public static LogoutListener getInstance() {
        if (sInstance == null)
            sInstance = new LogoutListener();
        return sInstance;
    }

    @Override
    public void onFinished(int i, JSONObject jsonObject) {
        UserSystem.LogE("usersystem logout ret:" + i);
        // Success is signalled by 22, not by 0 as in the init and pay callbacks.
        if (22 == i) {
            UserSystemCallback.getInstance().nativeCallback(USAction.kActionLogout, USStatusCode.kStatusSuccess, "");
        } else {
            UserSystemCallback.getInstance().nativeCallback(USAction.kActionLogout, USStatusCode.kStatusFail, "");
        }
    }

    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }
}
