/*
 * Shows a short toast of the given message with the application context, meant to be posted to the
 * UI thread by MockPayTask.
 */
package com.solnevio.rhsdk.tasks;

import android.widget.Toast;

import com.solnevio.rhsdk.RHSDK;

final class ToastRunnable implements Runnable {
    private final String message;
    private MockPayTask owner;

    ToastRunnable(MockPayTask task, String text) {
        this.message = text;
    }

    @Override
    public final void run() {
        Toast.makeText(RHSDK.getInstance().getApplication(), this.message, Toast.LENGTH_SHORT).show();
    }
}
