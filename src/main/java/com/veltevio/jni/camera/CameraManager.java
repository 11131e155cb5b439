package com.veltevio.jni.camera;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.veltevio.BaseActivity;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Picture crop for the game: the album's picture, or the camera's, cropped by the system's crop
 * activity (request 999) into a file that the native side is told of.
 */
public class CameraManager {
	public static final int REQUEST_CROP = 999;
	private static BaseActivity sActivity = null;

	/**
	 * Must run before any crop, since both picture files live in this activity's external files
	 * directory.
	 */
	public static void initFromJava(BaseActivity activity) {
		sActivity = activity;
	}

	private static File picture(String name) {
		return new File(sActivity.getExternalFilesDir(null), name);
	}

	/**
	 * With no uri, crops the camera's picture.
	 */
	public static void cropPicture(Uri uri, int width, int height) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// With no uri, crops camera.jpg from the same directory, which the camera has to have
		// written already.
		intent.setDataAndType(uri != null ? uri : Uri.fromFile(picture("camera.jpg")), "image/*");
		intent.putExtra("crop", "true");
		// A square crop; outputX and outputY give the result's size, for example 200 by 200.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		// The crop is written to crop.jpg, the same file capturedNotify later passes to the native
		// side.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture("crop.jpg")));
		sActivity.startActivityForResult(intent, REQUEST_CROP);
	}

	public static void capturedNotify() {
		final String path = picture("crop.jpg").getAbsolutePath();
		// queueEvent runs the native call on the GL thread rather than the caller's.
		Cocos2dxActivity.getGLView().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeCapturedNotify(path);
			}
		});
	}

	private static native void nativeCapturedNotify(String path);
}
