/*
 * Stand-in for the Cocos2d-x engine (not rebuilt here): the plain parts the game's Java code uses.
 */
package org.cocos2dx.lib;

/** Engine helpers: resource folder, delegates, storage path, process end. */
public class Cocos2dxHelper {
    private static String sResourceDirname = "";
    private static Cocos2dxBaseAppInterface sAppDelegate;

    public static void setResourceDirname(String dirname) {
        sResourceDirname = dirname;
    }

    public static void setAppDelegate(Cocos2dxBaseAppInterface delegate) {
        sAppDelegate = delegate;
    }

    public static Cocos2dxBaseAppInterface getAppDelegate() {
        return sAppDelegate;
    }

    /** No push service is set up here, so there is no push delegate. */
    public static Cocos2dxPushInterface getPushDelegate() {
        return null;
    }

    /** The app's folder on external storage, ending in "/". */
    public static String getAbsolutePathOnExternalStorage() {
        return Cocos2dxActivity.getContext().getExternalFilesDir(null).getAbsolutePath() + "/";
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
