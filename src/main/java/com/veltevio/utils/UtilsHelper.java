/*
 * Helpers for the game and the Java side that read a static activity set by the constructor. An
 * instance must therefore be created before isNetworkAvailable or makeToast is used. initNative
 * hands the ready signal to native code on the GL thread.
 */
package com.veltevio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.veltevio.BaseActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

import prj.chameleon.channelapi.ChannelInterface;

/**
 * Helpers the game and the Java side share: channel id, network state, toasts.
 */
public class UtilsHelper {
	private static BaseActivity sActivity = null;

	public UtilsHelper(BaseActivity activity) {
		sActivity = activity;
	}

	/**
	 * Tells the native side that the helpers are ready.
	 */
	public void initNative() {
		// queueEvent runs nativeInit on the GL renderer thread rather than the calling thread.
		Cocos2dxActivity.getGLView().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeInit();
			}
		});
	}

	public static String getChannelID() {
		return ChannelInterface.getChannelID();
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Returns false when there is no active network or when it is not yet connected.
		return info != null && info.isConnected();
	}

	public static void makeToast(final String text, final int length) {
		// runOnUiThread lets callers on the GL thread show toasts. length goes straight to Toast,
		// for example LENGTH_SHORT or LENGTH_LONG.
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(sActivity, text, length).show();
			}
		});
	}

	private native void nativeInit();
}
