/*
 * Stand-in for the channel SDK's common utilities (outside code that can't be had here).
 */
package com.ijunhai.sdk.common.util;

public class Log {
    private static final String TAG = "ChannelSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
