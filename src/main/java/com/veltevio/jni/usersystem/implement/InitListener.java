/*
 * Records whether the channel SDK's initialization succeeded, as a flag that UserSystem.checkInit
 * reads before login, logout, purchase, exit and data uploads.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemConfig;

import org.json.JSONObject;

import prj.chameleon.channelapi.IDispatcherCb;

/**
 * 初始化回调方法
 */
public class InitListener implements UserSystemConfig, IDispatcherCb {
    private Activity mActivity;
    private static InitListener sInstance = null;

    /**
     * Stays false until the init callback arrives, so calls made before then are ignored.
     */
    private boolean mInit = false;

    public static InitListener getInstance() {
        if (sInstance == null)
            sInstance = new InitListener();
        return sInstance;
    }

    public boolean isInit() {
        return mInit;
    }

    @Override
    public void onFinished(int i, JSONObject jsonObject) {
        UserSystem.LogE("usersystem init ret:" + i);
        // Only code 0 sets the flag; any other code clears it, even after an earlier success.
        if (0 == i)
            mInit = true;
        else
            mInit = false;
    }

    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }
}
