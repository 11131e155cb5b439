/*
 * Robolectric test that starting the Game activity with external storage mounted sets up crash
 * logging. An exception thrown on a worker thread must end up as a single file in the crash folder
 * under Cocos2dxHelper's external storage path. The file is named exception-…-evvavio.log and
 * holds the exception's class and message.
 */
package com.veltevio.jni.analyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zenrotix.qyj.union.Game;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlersTest {
    @Test
    public void uncaughtExceptionIsWrittenToTheCrashFolder() throws Exception {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(Game.class).setup();
        // shouldLaunch must report true after the activity's setup, before the crash is triggered.
        assertTrue(BaseJNIWrapper.shouldLaunch());

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // join waits for the thread to end, so the handler has written the log before the folder
        // is read.
        crashing.join();
        File[] logs = new File(Cocos2dxHelper.getAbsolutePathOnExternalStorage(), "crash").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName(), logs[0].getName().matches("exception-[^:]*-evvavio\\.log"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
    }
}
