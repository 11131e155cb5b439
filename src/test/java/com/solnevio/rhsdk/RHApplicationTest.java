package com.solnevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.solnevio.rhsdk.bean.UConfigs;
import com.solnevio.rhsdk.tasks.SdkConfigTask;

import helpers.Loop;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = RHApplication.class)
public class RHApplicationTest {
    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void loadsConfigAndWritesCrashLog() throws Exception {
        StandInServer.start();
        RHApplication app = (RHApplication) RuntimeEnvironment.getApplication();
        assertEquals("10", RHSDK.getInstance().getAppID());
        assertEquals("http://localhost:8600/rhsdk/config", UConfigs.SDK_CONFIG);
        Loop.until(() -> SdkConfigTask.configLoaded);

        app.writeErrorLog(new IllegalStateException("boom"));
        File dir = new File(Environment.getExternalStorageDirectory(), "rhsdk/log");
        File[] logs = dir.listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
    }
}
