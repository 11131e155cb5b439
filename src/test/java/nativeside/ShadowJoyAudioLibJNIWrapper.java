/*
 * Robolectric shadow for the four static notify methods of JoyAudioLibJNIWrapper. Where
 * Robolectric is configured to load it, each call runs here instead and passes the method name and
 * every argument to NativeCalls.record. Downloads and uploads carry a quest ID, a return code and
 * the response text; play and record carry a success flag and a reason.
 */
package nativeside;

import joy.audio.JoyAudioLibJNIWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of the voice library's native notifications. */
@Implements(JoyAudioLibJNIWrapper.class)
public class ShadowJoyAudioLibJNIWrapper {
    @Implementation
    protected static void nativeDownloadStatusNotify(String questID, int retCode, String responseData) {
        NativeCalls.record("nativeDownloadStatusNotify", questID, retCode, responseData);
    }

    @Implementation
    protected static void nativeUploadStatusNotify(String questID, int retCode, String responseData) {
        NativeCalls.record("nativeUploadStatusNotify", questID, retCode, responseData);
    }

    @Implementation
    protected static void nativePlayStatusNotify(boolean playOK, String reason) {
        NativeCalls.record("nativePlayStatusNotify", playOK, reason);
    }

    @Implementation
    protected static void nativeRecordStatusNotify(boolean recOK, String reason) {
        NativeCalls.record("nativeRecordStatusNotify", recOK, reason);
    }
}
