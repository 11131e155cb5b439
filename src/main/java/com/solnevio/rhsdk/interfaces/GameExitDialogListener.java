/*
 * Receives the sure or cancel answer of an exit dialog.
 */
package com.solnevio.rhsdk.interfaces;

public interface GameExitDialogListener {
    void onSure();

    void onCancel();
}
