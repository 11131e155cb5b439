/*
 * Checks that DeviceInfo.initDeviceInfo sets netStatus to 6 when the ConnectivityManager shadow
 * has no mobile network info at all and reports Wi-Fi as available but disconnected.
 */
package joy.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void noMobileRadioAndWifiDisconnectedIsStatusSix() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null removes the mobile entry, as on a device without a mobile radio.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The Wi-Fi info exists with isAvailable true, but both its detailed state and its state
        // are DISCONNECTED.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        DeviceInfo info = new DeviceInfo();
        info.initDeviceInfo(activity);
        assertEquals(6, info.netStatus);
    }
}
