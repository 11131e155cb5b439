/*
 * User plugin contract for the RH layer, with custom-data login and separate SDK and game exits.
 */
package com.solnevio.rhsdk.interfaces;

import com.solnevio.rhsdk.bean.UserExtraData;

public interface IUser {
    boolean isSupportMethod(String method);

    void login();

    void loginCustom(String customData);

    void logout();

    void switchLogin();

    boolean showAccountCenter();

    void submitExtraData(UserExtraData data);

    void exitForSdk();

    void exitForGame();
}
