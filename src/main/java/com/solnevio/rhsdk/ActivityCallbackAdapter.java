/*
 * Empty implementation of every IActivityCallback method, so subclasses such as the YH adapter
 * need not write all twelve. YHSDK forwards nine of these events; it never calls onBackPressed,
 * onConfigurationChanged or onSaveInstanceState.
 */
package com.solnevio.rhsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solnevio.rhsdk.interfaces.IActivityCallback;

/**
 * Does nothing on each lifecycle event, so a callback overrides only the events it needs.
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
