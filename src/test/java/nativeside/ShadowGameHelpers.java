/*
 * Robolectric shadows for three helper classes. Where Robolectric is configured to load them, each
 * @Implementation method runs instead of the shadowed class's method with the same name and
 * parameters. It hands its own name and arguments to NativeCalls.record rather than running that
 * method's body.
 */
package nativeside;

import com.veltevio.jni.camera.CameraManager;
import com.veltevio.utils.UtilsHelper;
import com.veltevio.view.textinput.TextInputPanel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of the helpers' native calls. */
public final class ShadowGameHelpers {
    private ShadowGameHelpers() {
    }

    @Implements(UtilsHelper.class)
    public static class ShadowUtilsHelper {
        @Implementation
        protected void nativeInit() {
            NativeCalls.record("nativeInit");
        }
    }

    @Implements(CameraManager.class)
    public static class ShadowCameraManager {
        @Implementation
        protected static void nativeCapturedNotify(String path) {
            NativeCalls.record("nativeCapturedNotify", path);
        }
    }

    @Implements(TextInputPanel.class)
    public static class ShadowTextInputPanel {
        @Implementation
        protected static void nativeInsertText(String text) {
            NativeCalls.record("nativeInsertText", text);
        }
    }
}
