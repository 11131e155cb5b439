/*
 * Robolectric shadow for the six callback methods of UserSystemCallback. They are instance
 * methods, so they run on whichever callback object the code under test calls. Where Robolectric
 * is configured to load this shadow, each passes its name, status code and JSON text to
 * NativeCalls.record in place of the shadowed body.
 */
package nativeside;

import com.veltevio.jni.usersystem.UserSystemCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's side of the user system's callbacks. */
@Implements(UserSystemCallback.class)
public class ShadowUserSystemCallback {
    @Implementation
    protected void nativePurchaseCallback(int statusCode, String retJson) {
        NativeCalls.record("nativePurchaseCallback", statusCode, retJson);
    }

    @Implementation
    protected void nativeLoginCallback(int statusCode, String retJson) {
        NativeCalls.record("nativeLoginCallback", statusCode, retJson);
    }

    @Implementation
    protected void nativeLogoutCallback(int statusCode, String retJson) {
        NativeCalls.record("nativeLogoutCallback", statusCode, retJson);
    }

    @Implementation
    protected void nativeOpenUserCenterCallback(int statusCode, String retJson) {
        NativeCalls.record("nativeOpenUserCenterCallback", statusCode, retJson);
    }

    @Implementation
    protected void nativeSwitchAccountCallback(int statusCode, String retJson) {
        NativeCalls.record("nativeSwitchAccountCallback", statusCode, retJson);
    }

    @Implementation
    protected void nativeChangeAccountCallback(int statusCode, String retJson) {
        NativeCalls.record("nativeChangeAccountCallback", statusCode, retJson);
    }
}
