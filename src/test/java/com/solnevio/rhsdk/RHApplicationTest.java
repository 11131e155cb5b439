/*
 * Robolectric tests of RHApplication, set as the test application, covering its startup config and
 * its handling of an uncaught exception thrown on a worker thread. With no running tasks, or with
 * another package's activity on top, the crash only kills the process and starts nothing. With
 * Game on top, the crash writes one log under rhsdk/log on external storage. It then starts a
 * launcher intent for Game in a new task and kills the process.
 */
package com.solnevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Process;

import com.solnevio.rhsdk.bean.UConfigs;
import com.solnevio.rhsdk.tasks.SdkConfigTask;
import com.zenrotix.qyj.union.Game;

import helpers.Loop;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowProcess;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = RHApplication.class)
public class RHApplicationTest {
    @After
    public void tearDown() {
        // Crash handling rests on the default uncaught-exception handler, and resetting it keeps
        // one test's handler from catching throws in later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * Throws on a separate thread so the exception reaches the default handler instead of failing
     * the test; join makes the handler's effects visible before the asserts.
     */
    private static void crash() throws InterruptedException {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        worker.join();
    }

    @Test
    public void crashWithoutTopTaskOrLauncherStillExits() throws Exception {
        StandInServer.start();
        RHApplication app = (RHApplication) RuntimeEnvironment.getApplication();
        ShadowActivityManager tasks = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // An empty task list gives no top activity to relaunch, yet the process must still be
        // killed.
        tasks.setTasks(List.of());
        crash();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowProcess.clearKilledProcesses();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other";
        // The other package is installed so the top task points at a real app that is not this
        // one; no relaunch may be started for it.
        shadowOf(app.getPackageManager()).installPackage(other);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.other", "com.other.Main");
        tasks.setTasks(List.of(task));
        crash();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void loadsConfigAndCrashWritesLogThenRelaunches() throws Exception {
        StandInServer.start();
        RHApplication app = (RHApplication) RuntimeEnvironment.getApplication();
        // The app id and config url come from the application's own startup, not from anything
        // this test sets.
        assertEquals("10", RHSDK.getInstance().getAppID());
        assertEquals("http://localhost:8600/rhsdk/config", UConfigs.SDK_CONFIG);
        Loop.until(() -> SdkConfigTask.configLoaded);

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, Game.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        crash();
        File dir = new File(Environment.getExternalStorageDirectory(), "rhsdk/log");
        File[] logs = dir.listFiles();
        // Exactly one log file is expected, and its text must carry the exception's class and
        // message.
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(Game.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));
        // FLAG_ACTIVITY_NEW_TASK is required because the relaunch is started from the application
        // context, which has no task of its own.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
