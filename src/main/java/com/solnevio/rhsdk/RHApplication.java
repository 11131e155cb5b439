/*
 * Hooks the app process lifecycle for the SDK. Attach, configuration-change and create events are
 * forwarded to the RHSDK singleton, and an SdkConfigTask is started on create. onCreate installs a
 * crash handler that appends the stack trace to a dated file on external storage and relaunches
 * the package of the foreground task's top activity. It then finishes every tracked activity and
 * kills the process. Activities are tracked only through addActivity and removeActivity, so exit
 * finishes just those that callers registered and have not removed.
 */
package com.solnevio.rhsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.solnevio.rhsdk.tasks.SdkConfigTask;
import com.solnevio.rhsdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class RHApplication extends Application {

    /**
     * Raw list of activities registered by addActivity. It keeps a reference to each one until
     * removeActivity drops it; exit finishes each non-null entry before killing the process.
     */
    private ArrayList list = new ArrayList();

    /**
     * Computed once when the class loads, from the external storage root, so the result is a path
     * such as "<root>/rhsdk/log/" with a trailing slash.
     */
    private static final String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/rhsdk/log/";// 日志文件在sdcard中的路径
    /**
     * Also fixed at class load, so a process that keeps running past midnight still appends to the
     * file named for its load day.
     */
    private static final String LOG_NAME = getCurrentDateString() + "_immy.txt";//日志文件名称


    /**
     * Gives today's date as yyyy-MM-dd in the default locale; it is used only to build LOG_NAME.
     */
    private static String getCurrentDateString() {
        SimpleDateFormat syyyymmdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return syyyymmdd.format(new Date());
    }


    //	 捕获异常处理
    Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The log is written first, before any relaunch or exit. NameNotFoundException from
            // openApp is swallowed, so exit() still runs and the process is always killed at the
            // end.
            writeErrorLog(ex);
            // Holds the package name of the top task's activity, not an activity class name, which
            // is what openApp expects.
            String topActivity = getTopActivity(getApplicationContext());
            if (topActivity != null) {
                try {
                    openApp(topActivity);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            exit();
        }
    };


    /**
     * getPackageInfo throws NameNotFoundException for an unknown package before anything is
     * queried. Otherwise the launcher activities are limited to that package, and nothing starts
     * when the list is empty.
     */
    final void openApp(String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageInfo.packageName);
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);
        // Uses the first launcher activity found for the package, if it has one.
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri != null) {
            String activityPackage = ri.activityInfo.packageName;
            String activityName = ri.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(activityPackage, activityName);
            intent.setComponent(cn);
            // Needed because startActivity is called on the Application, which is not an Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    public void addActivity(Activity activity) {
        list.add(activity);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before classes from secondary dex files are loaded.
        // RHSDK is only told about the attach after that.
        MultiDex.install(this);
        // 同样通过代理调用SDK的对应接口
        RHSDK.getInstance().onAppAttachBaseContext(this, base);
        Logger.devLog("RHApplication attachBaseContext");
    }

    /**
     * Finishes the tracked activities and then ends the process by its own pid, so code placed
     * after a call to exit is not reached.
     */
    public void exit() {
        for (Iterator x = list.iterator(); x.hasNext(); ) {
            Activity a = (Activity) x.next();
            if (a != null) {
                a.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * Looks only at the first running task. It returns that task's top package name, or null when
     * the task list is null or empty.
     */
    protected String getTopActivity(Context context) {
        String topActivity = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningTasks(1) != null && !manager.getRunningTasks(1).isEmpty()) {
            topActivity = manager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        return topActivity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RHSDK.getInstance().onAppConfigurationChanged(this, newConfig);
        Logger.devLog("RHApplication onConfigurationChanged");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before RHSDK.onAppCreate, so crashes thrown during SDK creation also go through the
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        RHSDK.getInstance().onAppCreate(this);
        Logger.devLog("RHApplication onCreate");
        new SdkConfigTask().execute();
    }

    public void removeActivity(Activity activity) {
        list.remove(activity);

    }

    /**
     * Renders the stack trace into a byte buffer through a PrintStream and decodes it with the
     * platform charset. It then appends the text to LOG_NAME under LOG_DIR. IO errors are only
     * printed, so a failed write does not stop the crash handler.
     */
    protected void writeErrorLog(Throwable e) {
        ByteArrayOutputStream baos = null;
        PrintStream ps = null;
        String mErrorInfo = null;
        try {
            //把输出内容转换为String类型内容保存到变量中
            baos = new ByteArrayOutputStream();
            ps = new PrintStream(baos);
            e.printStackTrace(ps);
            byte[] data = baos.toByteArray();
            mErrorInfo = new String(data);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        Logger.devLog("崩溃信息:\n" + mErrorInfo);//打印错误信息信息

        //存储到日志文件
        //打开的文件路径
        File dir = new File(LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File logFile = new File(dir, LOG_NAME);
        FileOutputStream fos = null;
        try {
            // Append mode, so each crash on the same day adds to one file rather than replacing
            // it.
            fos = new FileOutputStream(logFile, true);
            fos.write(mErrorInfo.getBytes());
            fos.close();
        } catch (FileNotFoundException ee) {
            ee.printStackTrace();
        } catch (IOException ee) {
            ee.printStackTrace();
        }

    }
}
