/*
 * Dialog button handler that dismisses its dialog and then ends the whole process with exit status
 * 0.
 */
package com.solnevio.rhsdk.tasks;

import android.content.DialogInterface;

final class ConfigExitClickListener implements DialogInterface.OnClickListener {
    ConfigExitClickListener(final SdkConfigTask outer) {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        System.exit(0);
    }
}
