/*
 * Twelve lifecycle hooks with no return values; YHSDK.setActivityCallback takes the YH adapter
 * type, not this interface, so YH callbacks extend ActivityCallbackAdapter.
 */
package com.solnevio.rhsdk.interfaces;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The host activity's lifecycle, as RHSDK fans it out.
 */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRestart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();
}
