/*
 * Handles the channel SDK's exit result for codes 25 and 26. It quits through
 * UserSystemBase.fuckExit either at once or after the player confirms in a dialog. UserSystem.exit
 * passes the shared instance to the channel, and UserSystem.initSDK must have stored the activity
 * first, since both branches use it. Other codes do nothing.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veltevio.jni.usersystem.UserSystemBase;
import com.veltevio.jni.usersystem.UserSystemConfig;

import org.json.JSONObject;

import prj.chameleon.channelapi.IDispatcherCb;

/**
 * 退出回调方法
 */
public class ExitListener implements UserSystemConfig, IDispatcherCb {
    private Activity mActivity;
    private static ExitListener sInstance = null;

    public static ExitListener getInstance() {
        if (sInstance == null)
            sInstance = new ExitListener();
        return sInstance;
    }

    @Override
    public void onFinished(int i, JSONObject jsonObject) {
        switch (i) {
            case 25:
                // A missing "content" key yields 33, so the game keeps running. For example,
                // {"content":1} gives 1 and exits, while {} gives 33 and does nothing. A null
                // jsonObject would throw here.
                int content = jsonObject.optInt("content", 33);
                if (content != 33) {
                    UserSystemBase.fuckExit(mActivity);
                    UserSystem.LogE("usersystem exit success");
                }
                break;
            case 26:
                //弹出对话框，提示用户继续或者退出游戏
                new AlertDialog.Builder(mActivity)
                        .setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                            // The "继续游戏" (continue game) button only closes the dialog, and the
                            // game keeps running.
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                                // Exit happens only from the "退出游戏" (quit game) button, after the
                                // dialog has been dismissed.
                                UserSystemBase.fuckExit(mActivity);
                                UserSystem.LogE("usersystem exit success");
                            }
                        })
                        .setMessage("确定要退出游戏吗?")
                        .create()
                        .show();
                break;
            default:
                break;
        }

    }

    public void setCurrentActivity(Activity activity){
        mActivity = activity;
    }
}
