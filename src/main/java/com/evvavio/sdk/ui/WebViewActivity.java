/*
 * Activity that builds its WebView in code, turns on JavaScript and loads the URL taken from the
 * launching intent.
 */
package com.evvavio.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.solnevio.rhsdk.ui.BaseFunction;

/**
 * Shows the page of the "url" extra; ProgressWebViewClient shows the progress dialog meanwhile.
 */
public class WebViewActivity extends Activity {
    /**
     * Package-visible so LoadTimeoutTask can reach it through the client's activity and hide the
     * dialog.
     */
    BaseFunction baseFunction = new BaseFunction();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ProgressWebViewClient(this));
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
