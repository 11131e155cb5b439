/*
 * A WebViewClient that shows the owning WebViewActivity's progress dialog while a page loads and
 * hides it when loading finishes. Each page start also schedules a LoadTimeoutTask after six
 * seconds. URLs that begin with UConfigs.FLAG are sent out as an ACTION_VIEW intent instead of
 * loading in the WebView; all other URLs get the default handling.
 */
package com.evvavio.sdk.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.bean.UConfigs;

import java.util.Timer;
import java.util.TimerTask;

final class ProgressWebViewClient extends WebViewClient {
    WebViewActivity activity;
    ProgressWebViewClient(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }


    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            YHLogger.getInstance().setTesting(4086,2,"-------------onPageFinished()--------------"+activity.baseFunction);
            // Closes the dialog that onPageStarted opened. Exceptions are printed and swallowed so
            // a dialog error never breaks page loading.
            activity.baseFunction.hideProgressDialog(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            super.onPageStarted(view, url, favicon);
            YHLogger.getInstance().setTesting(4086,2,"-------------onPageStarted()--------------"+activity.baseFunction);
            activity.baseFunction.showProgressDialog(this.activity, "努力加载中…");
            // A new Timer, with its own thread, is created on every page start. A redirect chain
            // therefore schedules one timeout task per started page.
            Timer timer = new Timer(); //设置计时器
            TimerTask task = new LoadTimeoutTask(this);
            // LoadTimeoutTask is given this client and runs once, 6000 ms later, on the Timer's
            // thread, not the UI thread.
            timer.schedule(task, 6000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean ret = true;
        // The prefix test uses whatever FLAG holds right now, as last written by OrderTask.
        // Matching URLs return true, so the WebView does not load them itself.
        if (!url.startsWith(UConfigs.FLAG)) {
            ret = super.shouldOverrideUrlLoading(view, url);
        } else {
            try {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // A failed startActivity, for example when no app handles the intent, only shows a
                // toast. The method still returns true.
                Toast.makeText(this.activity, "", Toast.LENGTH_LONG).show();
            }
        }
        return ret;
    }
}
