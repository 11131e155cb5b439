package com.veltevio.jni.loader;

import android.content.Context;

import com.veltevio.utils.LibrariesUtils;

/**
 * Loads the native libraries: the game's own, then the voice library.
 */
public class LoaderManager {
	public static void loadSoFiles(Context context) {
		// Loads the game's library before LibrariesUtils.initLocation; a missing library throws
		// UnsatisfiedLinkError.
		System.loadLibrary("game");
		LibrariesUtils.initLocation(context);
	}
}
