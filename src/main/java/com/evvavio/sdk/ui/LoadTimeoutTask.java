package com.evvavio.sdk.ui;

import java.util.TimerTask;

/**
 * Closes the progress dialog on the UI thread once the delay is over, whether or not the page has
 * finished.
 */
final class LoadTimeoutTask extends TimerTask {
    private final ProgressWebViewClient client;

    LoadTimeoutTask(ProgressWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer's thread, so the dialog is closed through runOnUiThread.
        final WebViewActivity activity = client.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.baseFunction.hideProgressDialog(activity);
            }
        });
    }
}
