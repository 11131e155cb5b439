/*
 * Static Java side of native crash handling: it keeps a context and logs calls that install or
 * remove the handler. On a crash it logs the signal number and prints a Java trace from the
 * calling thread.
 */
package com.veltevio.jni.exceptionhandler;

import android.content.Context;
import android.util.Log;

public class NativeCrashHandler {
	static Context sContext = null;
	public static void initFromJava(Context context) {
		sContext = context;
	}
	public static void initExceptionHandler() {
		Log.e("cocos2d-x debug", "[java] initSignalHandler");
	}
	public static void removeExceptionHandler() {
		Log.e("cocos2d-x debug", "[java] removeExceptionHandler");
	}
	
	public static void onNativeCrashed(int signal) {
		Log.e("cocos2d-x debug", "[java] onNativeCrashed on signal " + signal);
		new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace();
	}
	
	/**
	 * @return the id of the current process
	 */
	public static int getPID() {
		return android.os.Process.myPid();
	}
}
