/*
 * Maps the channel SDK's payment result to a native purchase callback. Code 0 is success and any
 * other code is failure, with an empty payload either way. UserSystem.purchase passes the shared
 * instance to ChannelInterface.buy.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;

import org.json.JSONObject;

import prj.chameleon.channelapi.IDispatcherCb;

/**
 * 支付回调方法
 */
public class PayListener implements UserSystemConfig, IDispatcherCb {
    private Activity mActivity;
    private static PayListener sInstance = null;

    public static PayListener getInstance() {
        if (sInstance == null)
            sInstance = new PayListener();
        return sInstance;
    }

    @Override
    public void onFinished(int i, JSONObject jsonObject) {
        USStatusCode error = USStatusCode.kStatusSuccess;
        if (i != 0)
            error = USStatusCode.kStatusFail;
        UserSystemCallback.getInstance().nativeCallback(USAction.kActionPurchase, error, "");
        // The raw code is only logged, after native has been notified; it is not passed on.
        UserSystem.LogE("usersystem PayListener error code = " + i);
    }

    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }
}
