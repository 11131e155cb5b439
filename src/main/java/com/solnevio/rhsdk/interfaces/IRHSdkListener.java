/*
 * RH-side result callbacks; unlike the YH listener, it has no init, login, pay or key events.
 */
package com.solnevio.rhsdk.interfaces;

import com.solnevio.rhsdk.bean.UToken;

public interface IRHSdkListener {
    void onAuthResult(UToken token);

    void onResult(int code, String msg);

    void onLogout();

    void onSwitchAccount();

    void onSureQuitResult();

    void onCancelQuitResult();
}
