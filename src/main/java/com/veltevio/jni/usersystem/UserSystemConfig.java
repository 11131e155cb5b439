package com.veltevio.jni.usersystem;

/**
 * The user system's codes. The native side sees the ordinals, so the order is fixed.
 */
public interface UserSystemConfig {
	/**
	 * Add new values only at the end; moving one changes the ordinals the native side reads.
	 */
	enum USAction {
		kActionLogin,
		kActionLogout,
		kActionPurchase,
		kActionOpenUserCenter,
		kActionSwitchAccount,
		kActionChangeAccount,
		kActionExtraApi,
		kActionUpdate,
	}

	enum USStatusCode {
		kStatusSuccess,
		kStatusFail,
	}

	enum USPayType {
		kPayTypeDefault,
		kPayTypeMaxCount,
	}

	enum USPayResult {
		SUCCESS,
	}
}
