package com.evvavio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import helpers.Loop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void loadsUrlAndTimeoutClosesProgressDialog() {
        String url = "http://localhost:8600/rhsdk/recharge";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = helpers.Views.find(activity.getWindow().getDecorView(), WebView.class, null);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        ProgressWebViewClient client = (ProgressWebViewClient) shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        new LoadTimeoutTask(client).run();
        Loop.idle();
        assertFalse(progress.isShowing());
    }
}
