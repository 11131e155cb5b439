/*
 * Login callbacks with empty defaults; a subclass overrides only what it needs.
 */
package com.solnevio.sdk.listener;

import com.solnevio.sdk.bean.UserBean;

public class LoginListener {
	public void onSuccess(UserBean userBean) {
	}

	public void onFailure() {
	}
}
