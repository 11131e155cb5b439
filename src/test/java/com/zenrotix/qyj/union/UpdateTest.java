/*
 * Checks the update flow started by UserSystemManager.update: the confirm dialog, the APK
 * download, the install intent and the error toasts shown when a download is short or unsized.
 * setUp marks external storage as mounted before building Game, then waits for SDK init and config
 * as GameTest does. After each test, stopMonitor reaches UpdateManager's private downloadTask by
 * reflection and clears its isRunning flag. Each test presses the confirm button through
 * confirmUpdate and then waits on the looper for either a started activity or a toast.
 */
package com.zenrotix.qyj.union;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import com.solnevio.rhsdk.tasks.SdkConfigTask;
import com.veltevio.jni.usersystem.UserSystemManager;
import com.veltevio.jni.usersystem.implement.InitListener;
import com.veltevio.utils.download.UpdateManager;

import com.sun.net.httpserver.HttpServer;

import helpers.Loop;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Game game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game = Robolectric.buildActivity(Game.class).setup().get();
        Loop.until(() -> InitListener.getInstance().isInit() && SdkConfigTask.configLoaded);
    }

    /** The download's monitor runs until the process ends; here the process goes on. */
    @After
    public void stopMonitor() throws Exception {
        // Reflection, since downloadTask and isRunning are private; null means this test started
        // no download, so there is nothing to stop.
        Field task = UpdateManager.class.getDeclaredField("downloadTask");
        task.setAccessible(true);
        Object download = task.get(UpdateManager.getInstance(game));
        if (download != null) {
            Field running = download.getClass().getDeclaredField("isRunning");
            running.setAccessible(true);
            running.set(download, false);
        }
    }

    /**
     * Requests the update, checks its dialog is showing and presses the positive button; the
     * download then runs in the background and the caller waits for its outcome.
     */
    private void confirmUpdate(String url) {
        UserSystemManager.update(url);
        Loop.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Loop.idle();
    }

    @Test
    public void confirmedUpdateDownloadsAndInstalls() throws Exception {
        // StandInServer serves this APK on port 8600.
        confirmUpdate("http://localhost:8600/update/game.apk");
        Loop.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("game.apk", apk.getName());
        // The file named by the install intent must hold exactly StandInServer.UPDATE, so the
        // whole body was written.
        assertArrayEquals(StandInServer.UPDATE, Files.readAllBytes(apk.toPath()));
        // After starting the install the code kills its own process; the shadow records the kill
        // instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void noSizeOrShortDownloadShowsErrorAndInstallsNothing() throws Exception {
        // The server gives no size for empty.apk, and closes the stream of short.apk at half the size it gave.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Port 0 on loopback picks a free port. HEAD answers with a size, 0 for paths containing
        // "empty" and 1000 otherwise, and no body; any other request gets 206 with 500 zero bytes,
        // half the size given.
        server.createContext("/", ex -> {
            if (ex.getRequestMethod().equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", ex.getRequestURI().getPath().contains("empty") ? "0" : "1000");
                // A length of -1 tells HttpServer to send no body.
                ex.sendResponseHeaders(200, -1);
            } else {
                ex.sendResponseHeaders(206, 500);
                ex.getResponseBody().write(new byte[500]);
            }
            ex.close();
        });
        server.start();
        try {
            // A size of 0: an error toast and no install.
            confirmUpdate("http://localhost:" + server.getAddress().getPort() + "/update/empty.apk");
            Loop.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("下载出现错误!请退出游戏重新尝试", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(game).getNextStartedActivity());

            // Clears the first toast so the wait below sees only the one from the short download.
            ShadowToast.reset();
            confirmUpdate("http://localhost:" + server.getAddress().getPort() + "/update/short.apk");
            Loop.until(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Stopped in finally so a timed-out wait does not leave the port open; the assertions
            // after it only read what was already recorded.
            server.stop(0);
        }
        assertEquals("下载新版本出错!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void downloadErrorShowsToast() {
        // missing.apk is not served; only the toast's first word is checked, so any download error
        // message passes.
        confirmUpdate("http://localhost:8600/update/missing.apk");
        Loop.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("下载"));
    }
}
