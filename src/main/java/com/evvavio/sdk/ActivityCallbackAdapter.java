package com.evvavio.sdk;

/**
 * Does nothing on each lifecycle event that YHSDK fans out; the RH SDK's adapter, under this name.
 */
public class ActivityCallbackAdapter extends com.solnevio.rhsdk.ActivityCallbackAdapter {
}
