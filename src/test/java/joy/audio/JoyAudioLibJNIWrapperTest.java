/*
 * Exercises JoyAudioLibJNIWrapper's record, play, upload and download against Robolectric's audio
 * shadows and StandInServer, reading results from NativeCalls. setUp builds a Cocos2dxActivity,
 * initialises the wrapper from Java and then from native with voice URLs on port 8600, and
 * installs a microphone source. Each test writes its files under the activity's files directory.
 * Recording and playback report through nativeRecordStatusNotify and nativePlayStatusNotify, so
 * tests pump the looper and wait for those entries. The field helper reads JoyAudioLib statics by
 * reflection to check that a failed run clears its thread and timer.
 */
package joy.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;

import helpers.Loop;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nativeside.NativeCalls;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JoyAudioLibJNIWrapperTest {
    /**
     * A complete role; the malformed test shows that a role holding only userid is rejected.
     */
    private static final String ROLE = "{\"userid\":\"u1\",\"roleid\":\"r1\",\"rolename\":\"hero\",\"rolelevel\":15,"
            + "\"serverid\":\"s1\",\"zonename\":\"zone\",\"zoneid\":1,\"unitserverid\":\"us1\",\"tokenkey\":\"t\","
            + "\"createtime\":\"0\",\"balance\":0,\"partyname\":\"p\",\"viplevel\":0,\"sex\":0,\"camp\":0,\"career\":0}";
    private File dir;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Cleared so the list holds only this test's calls, since recordThenPlay compares the
        // whole list.
        NativeCalls.calls.clear();
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        dir = activity.getFilesDir();
        JoyAudioLibJNIWrapper.sharedInstance().initFromJava(activity);
        // Native-side init follows the Java-side one and supplies the upload and download URLs, a
        // version and an agent string.
        JoyAudioLibJNIWrapper.initFromNative("http://localhost:8600/voice/upload", "http://localhost:8600/voice/download",
                "1.0", "agent");
        Loop.idle();
        // A microphone that gives 8 kHz 16-bit audio in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Paces reads in real time: 8000 samples of 2 bytes is 16000 bytes a second,
                    // 16 a millisecond, so a 3200-byte read sleeps 200 ms.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    // An interrupted read gives no bytes.
                    return 0;
                }
                // Non-zero bytes, so the recorded file has content to compare with what is played.
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        // The source is set on the shadow class, so it is cleared after each test.
        ShadowAudioRecord.clearSource();
    }

    /**
     * Records for about 500 ms, stops, and waits for the notification that ends the recording.
     */
    private File record(String name) throws Exception {
        File voice = new File(dir, name);
        assertTrue(JoyAudioLibJNIWrapper.startRecord(voice.getPath()));
        Loop.idle();
        Thread.sleep(500);
        JoyAudioLibJNIWrapper.stopRecord();
        Loop.idle();
        Loop.until(() -> !NativeCalls.named("nativeRecordStatusNotify").isEmpty());
        return voice;
    }

    @Test
    public void recordThenPlayThenStopPlay() throws Exception {
        File voice = record("voice.pcm");
        // Recording produced only the stop notification, no start one.
        assertEquals(List.of("nativeRecordStatusNotify(true, stop)"), NativeCalls.calls);
        byte[] recorded = Files.readAllBytes(voice.toPath());
        // 500 ms at 16000 bytes a second is 8000 bytes; 3200 bytes, 200 ms, leaves room for start
        // and stop lag.
        assertTrue(recorded.length >= 3200);

        final java.io.ByteArrayOutputStream played = new java.io.ByteArrayOutputStream();
        // Collects every byte written to any AudioTrack, so playback can be compared with the file
        // byte for byte.
        ShadowAudioTrack.OnAudioDataWrittenListener collect = (track, data, format) -> played.write(data, 0, data.length);
        ShadowAudioTrack.addAudioDataListener(collect);
        try {
            assertTrue(JoyAudioLibJNIWrapper.startPlay(voice.getPath()));
            Loop.idle();
            Loop.until(() -> !NativeCalls.named("nativePlayStatusNotify").isEmpty());
        } finally {
            ShadowAudioTrack.removeAudioDataListener(collect);
        }
        // Playing to the end of the file reports end.
        assertEquals("nativePlayStatusNotify(true, end)", NativeCalls.named("nativePlayStatusNotify").get(0));
        assertArrayEquals(recorded, played.toByteArray());

        CountDownLatch stopped = new CountDownLatch(1);
        // Blocks the player inside its first write until the latch opens, at most 5 s, so stopPlay
        // arrives while playback is still running.
        ShadowAudioTrack.OnAudioDataWrittenListener hold = (track, data, format) -> {
            try {
                stopped.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };
        ShadowAudioTrack.addAudioDataListener(hold);
        try {
            assertTrue(JoyAudioLibJNIWrapper.startPlay(voice.getPath()));
            Loop.idle();
            Thread.sleep(200);
            JoyAudioLibJNIWrapper.stopPlay();
            Loop.idle();
            // Opened after stopPlay, so the blocked write returns and the player can report the
            // stop as the second notification.
            stopped.countDown();
            Loop.until(() -> NativeCalls.named("nativePlayStatusNotify").size() == 2);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(hold);
        }
        assertEquals("nativePlayStatusNotify(true, stop)", NativeCalls.named("nativePlayStatusNotify").get(1));
    }

    /**
     * Reads a static field, hence get(null).
     */
    private static Object field(String name) throws Exception {
        Field field = JoyAudioLib.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void failedTrackOrReadEndsTheRunAndFreesTheNext() throws Exception {
        File voice = record("voice.pcm");
        int minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A min buffer size of -2, AudioTrack.ERROR_BAD_VALUE, makes setting up the player fail;
        // the real value is restored in finally so the next play works.
        ShadowAudioTrack.setMinBufferSize(-2);
        try {
            assertTrue(JoyAudioLibJNIWrapper.startPlay(voice.getPath()));
            Loop.idle();
            Loop.until(() -> !NativeCalls.named("nativePlayStatusNotify").isEmpty());
        } finally {
            ShadowAudioTrack.setMinBufferSize(minBufferSize);
        }
        // startPlay still returns true; the failure arrives as an error notification.
        assertEquals("nativePlayStatusNotify(false, error)", NativeCalls.named("nativePlayStatusNotify").get(0));
        // The failed run must clear playThread before the next startPlay, which then plays to the
        // end.
        Loop.until(() -> {
            try {
                return field("playThread") == null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(JoyAudioLibJNIWrapper.startPlay(voice.getPath()));
        Loop.idle();
        Loop.until(() -> NativeCalls.named("nativePlayStatusNotify").size() == 2);
        assertEquals("nativePlayStatusNotify(true, end)", NativeCalls.named("nativePlayStatusNotify").get(1));

        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Every read fails, so recording ends at once with an error notification although
                // startRecord returned true.
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        assertTrue(JoyAudioLibJNIWrapper.startRecord(new File(dir, "failed.pcm").getPath()));
        Loop.idle();
        Loop.until(() -> NativeCalls.named("nativeRecordStatusNotify").size() == 2);
        assertEquals("nativeRecordStatusNotify(true, error)", NativeCalls.named("nativeRecordStatusNotify").get(1));
        // The recording timer must be cleared after the failed read.
        assertNull("the 60 s timer is cancelled", field("mRecordTimer"));
    }

    @Test
    public void badPathsFailWithoutNotifying() throws Exception {
        // A path in a directory that does not exist and a file that does not exist both give
        // false, and after a pause no native call has been made.
        assertFalse(JoyAudioLibJNIWrapper.startRecord(new File(dir, "missing/dir/voice.pcm").getPath()));
        assertFalse(JoyAudioLibJNIWrapper.startPlay(new File(dir, "missing.pcm").getPath()));
        Loop.idle();
        Thread.sleep(100);
        assertTrue(NativeCalls.calls.isEmpty());
    }

    @Test
    public void uploadThenDownloadRoundTripsTheVoice() throws Exception {
        // 5000 bytes from a seeded Random, so the round trip compares exact content.
        byte[] voice = new byte[5000];
        new java.util.Random(1).nextBytes(voice);
        Files.write(new File(dir, "up.pcm").toPath(), voice);
        assertTrue(JoyAudioLibJNIWrapper.uploadVoiceFile(dir.getPath(), "up.pcm", ROLE));
        Loop.until(() -> !NativeCalls.named("nativeUploadStatusNotify").isEmpty());
        String upload = NativeCalls.named("nativeUploadStatusNotify").get(0);
        assertTrue(upload, upload.startsWith("nativeUploadStatusNotify(up.pcm, 200, "));
        // The key is whatever follows the 200 status in the upload notification.
        String key = upload.substring("nativeUploadStatusNotify(up.pcm, 200, ".length(), upload.length() - 1);

        File down = new File(dir, "down");
        // The key is passed with a trailing newline and accepted; the file lands as voice.pcm
        // inside the down directory.
        assertTrue(JoyAudioLibJNIWrapper.downloadVoiceFile(down.getPath(), "voice.pcm", key + "\n", ROLE));
        Loop.until(() -> !NativeCalls.named("nativeDownloadStatusNotify").isEmpty());
        File saved = new File(down, "voice.pcm");
        assertEquals("nativeDownloadStatusNotify(voice.pcm, 200, " + saved.getAbsolutePath() + ")",
                NativeCalls.named("nativeDownloadStatusNotify").get(0));
        assertArrayEquals(voice, Files.readAllBytes(saved.toPath()));

        // An unknown key reports 404 with the server's message.
        assertTrue(JoyAudioLibJNIWrapper.downloadVoiceFile(down.getPath(), "none.pcm", "no-such-key", ROLE));
        Loop.until(() -> NativeCalls.named("nativeDownloadStatusNotify").size() == 2);
        assertEquals("nativeDownloadStatusNotify(none.pcm, 404, no such voice)",
                NativeCalls.named("nativeDownloadStatusNotify").get(1));
    }

    @Test
    public void malformedRoleOrEmptyArgumentsReturnFalse() {
        // Each returns false at once: a role that is not valid JSON, a role with only userid, an
        // empty file name, and a key that is only a newline, while key plus a newline was accepted
        // above.
        assertFalse(JoyAudioLibJNIWrapper.uploadVoiceFile(dir.getPath(), "up.pcm", "{not json"));
        assertFalse(JoyAudioLibJNIWrapper.downloadVoiceFile(dir.getPath(), "d.pcm", "key", "{\"userid\":\"u1\"}"));
        assertFalse(JoyAudioLibJNIWrapper.uploadVoiceFile(dir.getPath(), "", ROLE));
        assertFalse(JoyAudioLibJNIWrapper.downloadVoiceFile(dir.getPath(), "d.pcm", "\n", ROLE));
    }
}
