/*
 * Loads a native library from the app's private files directory, copying it there from the bundled
 * assets first when it is absent. initLocation is the entry point. On the copy path the copy and
 * the load run on a background thread, so the library is not yet loaded when initLocation returns.
 */
package com.veltevio.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LibrariesUtils {

	/**
	 * Opens the asset named after the target file's name, so the asset and the local file must
	 * share a name.
	 */
	public static void copySoFileToLocal(final File soFileOnLocal,final Context con) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Copied under a temporary name and renamed when whole, so a copy that fails midway
				// never stands under the library's name.
				try (InputStream is = con.getResources().getAssets().open(soFileOnLocal.getName());
						FileOutputStream fos = con.openFileOutput(soFileOnLocal.getName() + ".part", Context.MODE_PRIVATE)) {

					byte[] buffer = new byte[1024];

					int count = 0;
					while ((count = is.read(buffer)) != -1) {
						fos.write(buffer, 0, count);
					}

					fos.flush();
					is.close();
					fos.close();
					new File(soFileOnLocal.getPath() + ".part").renameTo(soFileOnLocal);
					
					// The load runs on the worker thread; an IOException anywhere above skips it
					// and is only logged.
					System.load(soFileOnLocal.getAbsolutePath());
					Log.e("cocos2d-x debug","CVoiceManager had load "+soFileOnLocal.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("cocos2d-x debug","CVoiceManager error");
				}
				
			}
		}).start();
		
		
	}

	public static void initLocation(Context con) {
		File file = new File(con.getFilesDir(), "libGCloudVoice.so");
		if (file.exists()) {
			System.load(file.getAbsolutePath());
			Log.e("cocos2d-x debug","CVoiceManager load "+file.getAbsolutePath());
		} else {
			copySoFileToLocal(file, con);
		}
	}
}
