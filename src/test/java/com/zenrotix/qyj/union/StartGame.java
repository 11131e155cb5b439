package com.zenrotix.qyj.union;

import com.solnevio.rhsdk.tasks.SdkConfigTask;
import com.veltevio.jni.usersystem.UserSystemManager;
import com.veltevio.jni.usersystem.implement.InitListener;

import helpers.Loop;

import nativeside.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The start example (mvn -q test -Dtest=StartGame): Robolectric, the host, launches the
 * application and the game with the stand-in servers up, and prints what the native side receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        // A single run with no reset. print is set before launch so every native call shows as it
        // arrives.
        StandInServer.start();
        NativeCalls.print = true;
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Robolectric.buildActivity(Game.class).setup();
        Loop.until(() -> InitListener.getInstance().isInit() && SdkConfigTask.configLoaded);
        System.out.println("SDK stack ready (InitListener): " + InitListener.getInstance().isInit());
        System.out.println("game calls UserSystemManager.login()");
        UserSystemManager.login();
        // Ends at the first login callback, or fails after Loop's 15 s limit.
        Loop.until(() -> !NativeCalls.named("nativeLoginCallback").isEmpty());
    }
}
