/*
 * Full-screen payment page: onCreate reads a "url" extra, builds a title bar with a return button
 * above a WebView with a centered spinner, configures the WebView and loads the URL. Page scripts
 * call back through an object exposed as "rhsdk", whose methods report payment results to the SDK
 * singleton or close the page. Links with the weixin: scheme go to an external app, downloads are
 * opened with ACTION_VIEW, and onDestroy tears the WebView down.
 */
package com.solnevio.rhsdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.interfaces.OnPay;
import com.solnevio.rhsdk.utils.Logger;

public class CustomActivity extends Activity implements View.OnClickListener {
    ProgressBar mProgressBar;
    private Context mContext;
    private WebView mWebView;

    /**
     * Must run after createRootView has assigned mWebView and mProgressBar, because the clients
     * set up below use both.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void configWebview() {
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.getSettings().setUseWideViewPort(true);
        this.mWebView.getSettings().setLoadWithOverviewMode(true);
        this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.mWebView.setVerticalScrollBarEnabled(false);
        this.mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.mWebView.getSettings().setDomStorageEnabled(true);

        // Downloads are not saved inside the page. The URL is handed to whatever app handles
        // ACTION_VIEW, and a failure to start that app is ignored.
        this.mWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    CustomActivity.this.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        // Page scripts reach the annotated methods of this object as window.rhsdk, for example
        // rhsdk.onPaymentSuccess().
        this.mWebView.addJavascriptInterface(new JavascriptInterface(this), "rhsdk");
        this.mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CustomActivity.this.mProgressBar.setVisibility(View.GONE);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Cancelling the handler aborts the load on any certificate error instead of
            // proceeding.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = true;
                // URLs without the weixin: prefix keep the default WebViewClient decision, so the
                // WebView loads them itself.
                if (!url.startsWith("weixin:")) {
                    handled = super.shouldOverrideUrlLoading(view, url);
                    return handled;
                }
                // 微信支付链接交给微信客户端处理
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    CustomActivity.this.startActivity(intent);
                    return handled;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(CustomActivity.this, "请先安装微信后再支付！", Toast.LENGTH_LONG).show();
                    CustomActivity.this.close();
                    return handled;
                }
            }
        });
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The spinner shows for any progress below 100 and hides at 100. onPageFinished
                // also hides it.
                if (newProgress == 100) {
                    CustomActivity.this.mProgressBar.setVisibility(View.GONE);
                } else {
                    CustomActivity.this.mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds a vertical layout: a gray title bar (centered title, right-aligned return button)
     * above a FrameLayout that stacks the spinner over the WebView. Margin and text sizes pass
     * through px2dp, so on a density-3.0 screen 48 gives (int)(16 + 0.5) = 16 and 54 gives 18.
     */
    private void createRootView() {
        LinearLayout rootLayout = new LinearLayout(this.mContext);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleLayout = new RelativeLayout(this.mContext);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(titleParams);
        titleLayout.setBackgroundColor(Color.parseColor("#595a5b"));
        Button backButton = new Button(this.mContext);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.rightMargin = px2dp(this.mContext, 48.0F);
        backButton.setLayoutParams(buttonParams);
        backButton.setTextSize(px2dp(this.mContext, 48.0F));
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setTextColor(Color.WHITE);
        backButton.setText("返回游戏");
        backButton.setOnClickListener(this);
        TextView titleView = new TextView(this.mContext);
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleViewParams);
        titleView.setText("支付");
        titleView.setTextSize(px2dp(this.mContext, 54.0F));
        titleView.setTextColor(Color.WHITE);
        FrameLayout contentLayout = new FrameLayout(this.mContext);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);

        WebView webView = new WebView(this.mContext);
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParams);
        this.mWebView = webView;

        ProgressBar progressBar = new ProgressBar(this.mContext);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressParams);
        this.mProgressBar = progressBar;

        titleLayout.addView(titleView);
        titleLayout.addView(backButton);

        contentLayout.addView(this.mWebView);
        contentLayout.addView(mProgressBar);

        rootLayout.addView(titleLayout);
        rootLayout.addView(contentLayout);

        setContentView(rootLayout);
        // Runs last because it needs mWebView and mProgressBar, both assigned above.
        configWebview();
    }

    public void close() {
        finish();
    }

    /**
     * Rounds dp to the nearest pixel: 10 dp at density 2.0 gives (int)(20 + 0.5) = 20.
     */
    public int dp2px(Context context, float dpValue) {
        float f = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * f + 0.5F);
    }

    /**
     * Only the return button uses this listener, so any click on it closes the page.
     */
    public void onClick(View view) {
        close();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Every view built in createRootView is backed by the application context, not by this
        // activity.
        this.mContext = getApplicationContext();
        String url = getIntent().getStringExtra("url");
        createRootView();
        Logger.devLog("pay url: " + url);
        // The url extra is loaded as given. createRootView must run first so that mWebView exists.
        this.mWebView.loadUrl(url);
    }

    protected void onDestroy() {
        if (this.mWebView != null) {
            // Loading an empty page and clearing history before destroy stops the current page.
            // Setting the field to null makes onKeyDown skip the WebView afterwards.
            this.mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.mWebView.clearHistory();
            this.mWebView.destroy();
            this.mWebView = null;
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It steps back in WebView history when possible and otherwise
        // does nothing, so the page closes only through the return button, back2game or the weixin
        // fallback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.mWebView != null && this.mWebView.canGoBack()) {
                this.mWebView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Divides by density and rounds: 48 px at density 3.0 gives (int)(16 + 0.5) = 16.
     */
    public int px2dp(Context context, float pxValue) {
        float f = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / f + 0.5F);
    }

    /**
     * Bridge object given to the WebView. Each callback does nothing once the activity is null or
     * finishing, so script calls that arrive after close are dropped.
     */
    public class JavascriptInterface {
        private OnPay mOnPay;
        private PayParams mPayParams;
        private Activity activity;

        public JavascriptInterface(Activity activity) {
            this.activity = activity;
        }

        @android.webkit.JavascriptInterface
        public void back2game() {
            if ((this.activity != null) && (!this.activity.isFinishing())) {
                Logger.devLog("js通知返回游戏.");
                // Finishing the activity leads to onDestroy, which releases the WebView.
                CustomActivity.this.close();
            }
        }

        @android.webkit.JavascriptInterface
        public void onPaymentError(int code, String desc, String orderCode) {
            if ((this.activity != null) && (!this.activity.isFinishing())) {
                Logger.devLog("js支付失败.");
                // Reports failure to the SDK with code 11 and a fixed message. The code,
                // description and order code passed from the script are not passed on.
                RHSDK.getInstance().onResult(11, "支付失败");
            }
        }

        @android.webkit.JavascriptInterface
        public void onPaymentSuccess() {
            if ((this.activity != null) && (!this.activity.isFinishing())) {
                Logger.devLog("js通知支付成功.");
                // Reports success with code 10. The page stays open until the script calls
                // back2game or the user taps the return button.
                RHSDK.getInstance().onResult(10, "支付成功");
            }
        }

        public void setPay(OnPay onPay) {
            this.mPayParams = null;
            this.mOnPay = onPay;
        }

        public void setPayParams(PayParams payParams) {
            this.mPayParams = payParams;
        }
    }
}
