/*
 * Base IUser whose optional operations do nothing and whose showAccountCenter reports false, so
 * subclasses override only what they support and must still answer isSupportMethod.
 */
package com.solnevio.rhsdk;

import com.solnevio.rhsdk.bean.UserExtraData;
import com.solnevio.rhsdk.interfaces.IUser;

public abstract class UserAdapter
        implements IUser {
    public abstract boolean isSupportMethod(String methodName);

    public void exitForSdk() {
    }

    public void login() {
    }

    public void loginCustom(String loginString) {
    }

    public void logout() {
    }

    public void realNameRegister() {
    }

    public void queryAntiAddiction() {
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public void switchLogin() {
    }

    public boolean showAccountCenter() {
        return false;
    }
}
