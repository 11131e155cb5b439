package com.veltevio.jni.usersystem;

import android.app.Activity;

/**
 * What the user system manager asks of a channel's user system.
 */
public interface UserSystemInterface extends UserSystemConfig {
	Activity getActivity();

	void setActivity(Activity activity);

	void setDebugMode(boolean debug);

	void initSDK();

	void login();

	void logout();

	void switchAccount();

	void changeAccount();

	void openUserCenter();

	boolean hasUserCenter();

	/**
	 * The pay type is a USPayType value, whose ordinal order the native side relies on.
	 */
	void purchase(ProductInfo info, USPayType payType);

	USPayType[] getSupportPayType();

	void update(String updateAddr);
}
