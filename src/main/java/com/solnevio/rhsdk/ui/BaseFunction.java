/*
 * Shared UI helpers for the SDK: a static long toast posted to the UI thread, exit-confirmation
 * alert dialogs, and one reusable progress dialog kept in a field. showProgressDialog and
 * hideProgressDialog must be called on the same instance, because the dialog exists only in that
 * instance's field.
 */
package com.solnevio.rhsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.solnevio.rhsdk.RHSDK;

public class BaseFunction {
    private ProgressDialog loadingActivity = null;
    public BaseFunction baseFunction;

    public static void showToast(final String text) {
        try {
            // Posts to the UI thread of the SDK's context activity, so callers on any thread can
            // request a toast. Any exception is swallowed, and in that case no toast appears.
            RHSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(RHSDK.getInstance().getApplication(), text, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 退出游戏的提示框
     */
    public void showAlertDialog(Activity activity, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
        dlgAlert.setTitle("提示:");
        dlgAlert.setMessage("确定退出游戏?");
        dlgAlert.setCancelable(true);
        // The "否" choice sits on the positive button with an empty listener, so it only closes the
        // dialog. "是" sits on the neutral button and runs the caller's listener.
        dlgAlert.setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dlgAlert.setNeutralButton("是", listener);
        dlgAlert.show();
    }

    /**
     * 退出游戏的提示框, "否"和"是"都由调用方处理
     */
    public void showAlertDialog(Activity activity, DialogInterface.OnClickListener listener_n, DialogInterface.OnClickListener listener_y) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
        dlgAlert.setTitle("提示:");
        dlgAlert.setMessage("确定退出游戏?");
        dlgAlert.setCancelable(true);
        dlgAlert.setPositiveButton("否", listener_n);
        dlgAlert.setNeutralButton("是", listener_y);
        dlgAlert.show();
    }

    public void hideProgressDialog(Activity activity) {
        try {
            if (loadingActivity != null) {
                // Cancels and then dismisses the dialog. Clearing the field makes the next
                // showProgressDialog build a fresh dialog.
                loadingActivity.cancel();
                loadingActivity.dismiss();
                loadingActivity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(Activity activity, String str) {
        if (null == activity) return;
        try {
            // 使用最顶层的父Activity来显示dialog
            while (null != activity.getParent()) {
                activity = activity.getParent();
            }
            // An existing dialog is reused and only its message changes, even if it was built for
            // another activity. If the user cancels it with back, the field stays set and the next
            // call shows the same dialog again.
            if (loadingActivity == null) {
                loadingActivity = new ProgressDialog(activity);
            }
            loadingActivity.setIndeterminate(true);
            loadingActivity.setCancelable(true);
            loadingActivity.setMessage(str);
            loadingActivity.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            loadingActivity.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
