/*
 * Shows a long toast with the stored message through the application context; the config task
 * posts it to the UI thread.
 */
package com.solnevio.rhsdk.tasks;

import android.widget.Toast;

import com.solnevio.rhsdk.RHSDK;

final class ConfigToastRunnable implements Runnable {
    private final String message;

    ConfigToastRunnable(final SdkConfigTask outer, final String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(RHSDK.getInstance().getApplication(), message, Toast.LENGTH_LONG).show();
    }
}
