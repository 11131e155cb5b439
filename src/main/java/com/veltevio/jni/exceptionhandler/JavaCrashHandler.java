/*
 * Captures uncaught Java exceptions for the whole process: init saves the previous default handler
 * and installs the single shared instance. On a crash, saveCrashInfo2File builds a report from the
 * infos entries and the full stack trace and logs it. When external storage is mounted, it also
 * writes the report into a crash folder, in a file named by time, app version and channel. The
 * previous handler runs only when no report file exists afterwards, and the process is killed in
 * both cases.
 */
package com.veltevio.jni.exceptionhandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;

import com.veltevio.utils.UtilsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;
	private Map<String, String> infos = new HashMap<String, String>();
	/**
	 * Created eagerly; getInstance always returns this one object.
	 */
	private static JavaCrashHandler INSTANCE = new JavaCrashHandler();
	private JavaCrashHandler() {
	}
	
	public static JavaCrashHandler getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Counts as handled only when the returned path names a file that exists.
	 */
	private boolean handleException(Throwable ex) {
		String filename = saveCrashInfo2File(ex);
		File f = new File(filename);
		return f.exists();
	}
	
	private String saveCrashInfo2File(Throwable ex) {
		Log.e("cocos2d-x debug", "saving crash info to file");
		String filename = "";
		StringBuffer sb = new StringBuffer();
		// The infos entries come first as key=value lines, ahead of the trace.
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		sb.append(writer.toString());
		
		Log.e("cocos2d-x debug", sb.toString());
		// Any failure here is printed and the method returns whatever filename was set so far;
		// this includes a null context when init never ran, and a write error.
		try {
			//save crash info according to version
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			String version = pi.versionName;
			int versionCode = pi.versionCode;
			Date now = new Date();
			// %tF gives the date as yyyy-MM-dd and the time follows as HHmmss, with no colons, which
			// shared storage rejects in file names.
			String filenameRaw = String.format("exception-%tF-%tH%<tM%<tS-%s-%d-%s.log", now, now, version, versionCode, UtilsHelper.getChannelID());
			// Without mounted storage the report is only logged.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String crashPath = Cocos2dxHelper.getAbsolutePathOnExternalStorage() + "crash/";
				File dir = new File(crashPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				filename = crashPath + filenameRaw;
				FileOutputStream fos = new FileOutputStream(filename);
				Log.e("cocos2d-x debug", "filename = " + filename);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return filename;
	}
	
	public void init(Context context) {
		// Keeps the earlier handler so it can still run when no report is saved; init must run
		// only once, since a second call would store this instance as its own previous handler.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		mContext		= context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) &&  mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
		// Runs after any delegation, so the process ends even when the previous handler returns.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
