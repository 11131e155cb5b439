/*
 * Lazily created singleton that turns RHSDK calls into PJSDK calls and reports outcomes back
 * through RHSDK. initSDK(params) comes first: it reads the PJ_ app id, key and splash flag, and
 * ties RHSDK activity restart, pause and destroy to the PJSDK floating view and teardown. PJSDK is
 * initialized only when RHSDK already has a context. Login, pay and role submission hand PJSDK
 * listeners that turn results into RHSDK.onResult codes. Logout and switch login both end in
 * doLogout, and RHSDK learns of it through the logout listener registered during init.
 */
package com.solnevio.rhsdk;

import android.text.TextUtils;
import android.view.View;

import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.bean.SDKParams;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.bean.UserExtraData;
import com.solnevio.rhsdk.ui.GameExitDialog;
import com.solnevio.rhsdk.utils.Logger;
import com.solnevio.sdk.PJSDK;
import com.solnevio.sdk.bean.RoleInfo;
import com.solnevio.sdk.bean.UserBean;
import com.solnevio.sdk.listener.LoginListener;
import com.solnevio.sdk.listener.LogoutListener;
import com.solnevio.sdk.listener.PayListener;
import com.solnevio.sdk.listener.SplashListener;
import com.solnevio.sdk.listener.UploadPlayInfoListener;

public class SolneVioSDK {
	private static SolneVioSDK instance = null;
	/**
	 * These defaults apply until parseSDKParams overwrites all three fields.
	 */
	private int appID = 0;
	private String appKey;
	private boolean showSplash = true;

	private SolneVioSDK() {
	}

	public static SolneVioSDK getInstance() {
		if (instance == null) {
			instance = new SolneVioSDK();
		}
		return instance;
	}

	public void initSDK(final SDKParams params) {
		parseSDKParams(params);
		initSDK();
	}

	/**
	 * The activity callback is registered even when RHSDK has no context. In that case
	 * PJSDK.initialize is skipped and no result code is sent.
	 */
	private void initSDK() {
		try {
			RHSDK.getInstance().setActivityCallback(
					new ActivityCallbackAdapter() {
						@Override
						public void onRestart() {
							super.onRestart();
							// Restart shows the floating view again after onPause hid it, and
							// destroy tears PJSDK down with the activity.
							PJSDK.showFloatingView();
						}

						@Override
						public void onPause() {
							super.onPause();
							PJSDK.hideFloatingView();
						}

						@Override
						public void onDestroy() {
							super.onDestroy();
							PJSDK.destroy();
						}
					});
			Logger.devLog("init pjsdk...");
			if (RHSDK.getInstance().getContext() != null) {
				PJSDK.initialize(RHSDK.getInstance().getContext(), appID,
						appKey, showSplash);
				PJSDK.setSplashListener(new SplashListener() {
					@Override
					public void onSplashComplete() {
						Logger.devLog("onSplashComplete....");
					}
				});
				PJSDK.setLogoutListener(new LogoutListener() {
					@Override
					public void onLogout() {
						RHSDK.getInstance().onLogout();
					}
				});
				Logger.devLog("init pjsdk...success");
			}
		} catch (Exception e) {
			// SDK 初始化出错
			e.printStackTrace();
			Logger.devLog("init pjsdk...fail");
			// Any exception raised during init is reported to RHSDK as code 2, with a fixed
			// message.
			RHSDK.getInstance().onResult(2, "\u9352\u6fc6\ue750\u9356\u6827\u3051\u7490\ufffd");
		}
	}

	/**
	 * Called by initSDK(params) before the private initSDK, so PJSDK.initialize receives these
	 * values rather than the defaults.
	 */
	public void parseSDKParams(SDKParams params) {
		appID = params.getInt("PJ_AppID");
		appKey = params.getString("PJ_AppKey");
		showSplash = params.getBoolean("PJ_ShowSplash");
	}

	/**
	 * Login failure and exceptions thrown by doLogin both report code 5. On success, only the
	 * token string is passed to onLoginResult.
	 */
	public void login() {
		Logger.devLog("call pjsdk...login");
		try {
			PJSDK.doLogin(new LoginListener() {
				@Override
				public void onSuccess(final UserBean ub) {
					super.onSuccess(ub);
					Logger.devLog("call pjsdk...login...success"
							+ ub.getToken());
					UToken token = new UToken();
					token.setSuccess(true);
					token.setActiveTime(ub.getActiveTime());
					token.setCreateTime(ub.getCreatedTime());
					token.setSuid(ub.getUid());
					token.setUid(ub.getUid());
					token.setUdid(ub.getUid());
					token.setToken(ub.getToken());
					// Concatenating with "" turns a null token into the string "null" instead of
					// passing null.
					RHSDK.getInstance().onLoginResult(ub.getToken() + "");
				}

				@Override
				public void onFailure() {
					super.onFailure();
					Logger.log("Login onFailure...");
					Logger.devLog("call pjsdk...login...onFailure");
					RHSDK.getInstance()
							.onResult(5, "Login onFailure...");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			RHSDK.getInstance().onResult(
					5,
					e.getMessage()
							+ "Login onError...");
		}
	}

	/**
	 * 调用SDK支付
	 */
	public void pay(PayParams params) {
		// Passes product name, float price, order id and an empty remark. Success reports 10.
		// Failure, cancel and thrown exceptions all report 11, so callers tell them apart only by
		// the message.
		Logger.devLog("call pjsdk...pay.." + params.getOrderID());
		try {
			String orderName = params.getProductName();
			float amount = params.getPrice();
			String orderId = params.getOrderID();
			String remark = "";  // 描述
			PJSDK.doPay(orderName, amount, remark, orderId, new PayListener() {
				@Override
				public void onPaySuccess() {
					Logger.devLog("call pjsdk...pay..success");
					RHSDK.getInstance().onResult(10, "pay success");
				}

				@Override
				public void onPayFailure() {
					Logger.devLog("call pjsdk...pay..onPayFailure");
					RHSDK.getInstance().onResult(11, "pay onPayFailure");
				}

				@Override
				public void onPayCancel() {
					Logger.devLog("call pjsdk...pay..cancelled");
					RHSDK.getInstance().onResult(11, "pay cancelled.");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Logger.devLog("call pjsdk...pay..error");
			RHSDK.getInstance().onResult(11,
					e.getMessage() + "--pay error");
		}
	}
		
	/**
	 * 提交游戏玩家的一些信息。
	 */
	public void submitExtraData(UserExtraData data) {
		// Data type 4 and an empty role name both return without uploading or reporting any
		// result.
		int dataType = data.getDataType();
		Logger.log("call pjsdk...submitExtraData.." + dataType);
		if (dataType == 4) {
			return;
		}

		String roleName = data.getRoleName();
		Logger.log("call pjsdk...submitExtraData.." + data.getRoleName());
		if (TextUtils.isEmpty(roleName)) {
			return;
		}
		if (data == null) {
			return;
		}
		try {
			Logger.devLog("call pjsdk...submitExtraData..start");
			// Role level and money arrive as values that are parsed with Integer.valueOf. A
			// NumberFormatException is only logged, and no result code is sent.
			RoleInfo roleInfo = new RoleInfo(data.getRoleName(),
					Integer.valueOf(data.getRoleLevel()), data.getServerName(),
					Integer.valueOf(data.getMoneyNum()));
			PJSDK.uploadPlayInfo(roleInfo, new UploadPlayInfoListener() {
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					Logger.devLog("call pjsdk...submitonSuccess.." + s);
					// Upload success reports 25, and upload failure reports 26.
					RHSDK.getInstance().onResult(25,
							"--user info submit onSuccess--");
				}

				@Override
				public void onFailure(String s) {
					super.onFailure(s);
					Logger.devLog("call pjsdk...submitonFailure.." + s);
					RHSDK.getInstance().onResult(26,
							"--user info submit onFailure--");
				}

			});
			Logger.devLog("call pjsdk...submitExtraData..end");
		} catch (NumberFormatException e) {
			Logger.devLog("call pjsdk...submitExtraData..error" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 游戏退出的时候调用
	 */
	public void exitForGame() {
		// 游戏内部调用退出游戏功能时，将调用这个
		PJSDK.hideFloatingView();
		// Only tears down PJSDK. It finishes no activity and tells RHSDK nothing.
		PJSDK.destroy();
	}

	/**
	 * 给出确认退出对话框。确认的时候，调用RHSDK.getInstance().onSureQuitResult();
	 * 取消的时候，调用RHSDK.getInstance().onCancelQuitResult();
	 */
	public void exitForSDK() {
		// Confirm reports code 8, tears down PJSDK, calls onSureQuitResult, finishes the RHSDK
		// context activity and exits the VM. Cancel only dismisses the dialog and calls
		// onCancelQuitResult. If building the dialog throws, the activity is finished and the VM
		// exits at once.
		try {
			final GameExitDialog mGameExitDialog = new GameExitDialog(
					RHSDK.getInstance().getContext());
			mGameExitDialog.setPositiveOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RHSDK.getInstance().onResult(8, "--EXIT()--");
					mGameExitDialog.dismiss();
					PJSDK.hideFloatingView();
					PJSDK.destroy();
					RHSDK.getInstance().onSureQuitResult();
					RHSDK.getInstance().getContext().finish();
					System.exit(0);
				}
			});
			mGameExitDialog.setNegativeOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mGameExitDialog.dismiss();
					RHSDK.getInstance().onCancelQuitResult();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			RHSDK.getInstance().getContext().finish();
			System.exit(0);
		}
	}
	/**
	 * 调用这个方法后要在登录登出的回调中调用RHSDK.getInstance().onLogout();
	 */
	public void logout() {
		// RHSDK.onLogout is reached through the LogoutListener that initSDK registered, so logout
		// must follow a successful init.
		PJSDK.doLogout();
	}

	/**
	 * 调用这个方法后要在登录登出的回调中调用RHSDK.getInstance().onLogout();
	 */
	public void switchLogin() {
		// Same call as logout; the new login is left to the game once onLogout fires.
		PJSDK.doLogout();
	}

}
