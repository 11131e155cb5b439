/*
 * Robolectric tests of WebViewActivity. One builds the activity with a url extra and checks that
 * its WebView loaded that url. It then drives the ProgressWebViewClient to show a progress dialog
 * and runs LoadTimeoutTask to close it. The other first runs a payment through EvvaVioPay until
 * the order-number request is served. It then checks that the page's client hands an outside link
 * to an ACTION_VIEW intent, while a url on the page's own host stays in the WebView.
 */
package com.evvavio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvavio.sdk.YHPayParams;
import com.evvavio.sdk.YHSDK;
import com.evvavio.sdk.plugin.EvvaVioPay;

import helpers.Loop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void loadsUrlAndTimeoutClosesProgressDialog() {
        String url = "http://localhost:8600/rhsdk/recharge";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = helpers.Views.find(activity.getWindow().getDecorView(), WebView.class, null);
        // On setup the activity loads the "url" extra into its WebView.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        ProgressWebViewClient client = (ProgressWebViewClient) shadowOf(web).getWebViewClient();
        // Calling onPageStarted by hand is what raises the progress dialog, which is then the
        // latest dialog.
        client.onPageStarted(web, url, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The timeout task is run directly with the client instead of waiting out any delay, and
        // the looper is idled before the dialog is checked.
        new LoadTimeoutTask(client).run();
        Loop.idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void afterAnOrderOnlyOutsideAppLinksLeaveThePage() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        YHSDK.getInstance().init(game);
        YHPayParams params = new YHPayParams();
        params.setPrice(6);
        params.setProductName("gem");
        EvvaVioPay.getInstance().pay(params);
        // The pay flow must reach the order-number request before the page is built, which is what
        // "after an order" refers to.
        Loop.until(() -> StandInServer.served.contains("third.pay.example/pay/getOrderNo.html"));
        Loop.settle();

        Intent intent = new Intent(game, WebViewActivity.class).putExtra("url", "http://localhost:8600/rhsdk/recharge");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = helpers.Views.find(activity.getWindow().getDecorView(), WebView.class, null);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String outside = StandInServer.OUTSIDE_LINKS + "pay?order=1";
        // A true result means the client handles the link itself: it starts an ACTION_VIEW intent
        // carrying the exact url instead of loading it in the page.
        assertTrue(client.shouldOverrideUrlLoading(web, outside));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(outside, view.getDataString());
        // A url on the page's own host returns false, so the WebView loads it and no further
        // activity is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://localhost:8600/rhsdk/recharge?step=2"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
