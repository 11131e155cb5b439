/*
 * Connects the game's single-SDK channel API to the channel SDK. Requests such as init, login, buy
 * and exit store their callback in a field and are forwarded to the SDK, mostly on its main
 * thread. The SDK later answers through the listener methods of this class, which complete those
 * stored callbacks. Role data from uploadUserData is kept and reused when buying and on a
 * confirmed quit. Lifecycle methods call the superclass first and then forward to the SDK. initCfg
 * must run before buy, which parses the rate it reads.
 */
package prj.chameleon.evvavio;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.ijunhai.sdk.common.util.Log;
import com.evvavio.sdk.IYHActivitySDKListener;
import com.evvavio.sdk.InitResult;
import com.evvavio.sdk.UserExtraData;
import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHPayParams;
import com.evvavio.sdk.YHPayResult;
import com.evvavio.sdk.YHSDK;
import com.evvavio.sdk.plugin.EvvaVioAnalytics;
import com.evvavio.sdk.plugin.EvvaVioPay;
import com.evvavio.sdk.plugin.EvvaVioUser;
import com.evvavio.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class EvvavioChannel extends SingleSDKChannelAPI.SingleSDK implements IYHActivitySDKListener {

	/**
	 * Completed by onResult with code 1 or 2.
	 */
	private IDispatcherCb initCb;
	/**
	 * Completed by onAuthResult, not by any login reply.
	 */
	private IDispatcherCb loginCb;
	/**
	 * Completed by onSureQuitResult or onCancelQuitResult.
	 */
	private IDispatcherCb exitCb;
	/**
	 * Each buy overwrites this, so an SDK pay result completes only the latest purchase callback.
	 */
	private IDispatcherCb payCb;
	/**
	 * Latest JSON passed to uploadUserData; read by buy and by onSureQuitResult.
	 */
	private JSONObject uploadData;

	@Override
	public void init(Activity activity, boolean landscape, IDispatcherCb cb) {
		Log.d("evvavio init");
		this.initCb = cb;
		YHLogger.DEBUG_MODES = false;
		// Registered before init so that the init outcome, reported through onResult, has a
		// receiver.
		YHSDK.getInstance().setSDKListener(this);
		YHSDK.getInstance().init(activity);
	}

	@Override
	public void login(final Activity activity, IDispatcherCb cb,
			IAccountActionListener acCb) {
		Log.d("evvavio login");
		this.loginCb = cb;
		super.login(activity, cb, acCb);

		// Returns at once; the outcome reaches loginCb later through onAuthResult.
		YHSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				EvvaVioUser.getInstance().login();
			}
		});
	}

	@Override
	public void logout(Activity activity, IDispatcherCb cb) {
		Log.d("evvavio logout");
		// cb is not called here; the game learns of the account change through onSwitchAccount.
		YHSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				EvvaVioUser.getInstance().switchLogin();
			}
		});
	}

	@Override
	public void buy(Activity activity, final String uOrderId, final String roleId,
			final String roleName, final String serverId, final String prodName,
			final String prodId, final String prodDesc, int num,
			final int realPayMoney, String url, IDispatcherCb cb) {
		Log.d("evvavio buy");
		this.payCb = cb;
		YHSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				YHPayParams params = new YHPayParams();
				// Integer division drops the remainder: realPayMoney 650 gives price 6, and with
				// rate "10" a buy num of 60.
				params.setBuyNum(realPayMoney / 100
						* Integer.parseInt(config.rate));
				params.setCoinNum(0);
				params.setExtension(uOrderId);
				params.setPrice(realPayMoney / 100);
				params.setProductId(prodId);
				params.setProductName(prodName);
				params.setProductDesc(prodDesc);
				params.setRoleId(roleId);
				params.setRoleName(roleName);
				params.setServerId(serverId);
				try {
					// uploadData is only set by uploadUserData: buying before any role data has been
					// uploaded goes on without the role level, server name and vip.
					if (uploadData != null) {
						params.setRoleLevel(uploadData.getInt("roleLevel"));
						params.setServerName(uploadData.getString("serverName"));
						params.setVip("vip" + uploadData.getInt("vipLevel"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				EvvaVioPay.getInstance().pay(params);
				// The analytics report uses the same truncated price and buy num as the payment.
				EvvaVioAnalytics.getInstance().pay(realPayMoney / 100,
						realPayMoney / 100 * Integer.parseInt(config.rate));
			}
		});
	}

	@Override
	public void charge(final Activity activity, String uOrderId, String roleId, String roleName, String serverId,
			String areaName, String prodName, int num, final int realPayMoney, boolean useCustomPayDialog, String url,
			IDispatcherCb cb) {
		// Arguments shift position: areaName becomes buy's prodName, prodName becomes prodDesc,
		// prodId is empty and num is fixed at 1.
		buy(activity, uOrderId, roleId, roleName, serverId, areaName, "", prodName, 1, realPayMoney, url, cb);
	}

	@Override
	public void exit(Activity activity, IDispatcherCb cb) {
		Log.d("evvavio exit : " + EvvaVioUser.getInstance().isSupport("exit"));
		this.exitCb = cb;
		// When exit is supported, the answer comes later through the quit callbacks; otherwise cb
		// finishes at once with code 26.
		if (EvvaVioUser.getInstance().isSupport("exit")) {
			YHSDK.getInstance().runOnMainThread(new Runnable() {

				@Override
				public void run() {
					EvvaVioUser.getInstance().exit();
				}
			});
		} else {
			cb.onFinished(26, null);
		}
	}

	@Override
	public void onAuthResult(UToken uToken) {
		Log.d("evvavio onAuthResult");
		if (uToken.isSuc()) {
			userInfo = new UserInfo();
			// Concatenating with an empty string turns the numeric user ID into the string uid.
			userInfo.uid = "" + uToken.getUserID();
			userInfo.name = uToken.getUsername();
			userInfo.sessionID = uToken.getToken();
			// mGameChannelId is inherited from the superclass and sent with the login response.
			JSONObject data = JsonMaker.makeLoginResponse(userInfo.uid,
					userInfo.name, userInfo.sessionID, mGameChannelId, false, "");
			// loginCb is only set by login, so an auth result arriving first would throw here.
			loginCb.onFinished(0, data);
			Log.d("userInfo = " + userInfo);
		} else {
			Log.d("evvavio onAuthResult fail");
			// A failed auth finishes loginCb with code 4 and no data.
			loginCb.onFinished(4, null);
		}
	}

	@Override
	public void onLoginResult(String msg) {
		Log.d("evvavio onLoginResult, msg = " + msg);
	}

	@Override
	public void onSwitchAccount(String msg) {
		Log.d("evvavio onSwitchAccount, result = " + msg);
		// Both onSwitchAccount overloads report a logout to the game through the inherited
		// listener.
		accountActionListener.onAccountLogout();
	}

	@Override
	public void onResult(int code, String msg) {
		Log.d("evvavio onResult, code = " + code + ", msg = " + msg);
		// Only codes 1, 2, 10 and 11 complete a callback. Codes 4 and 5 only log, because login is
		// completed in onAuthResult; other codes are ignored.
		switch (code) {
		case 1:
			Log.d("evvavio init success");
			initCb.onFinished(0, null);
			break;

		case 2:
			Log.d("evvavio init fail");
			initCb.onFinished(4, null);
			break;

		case 4:
			Log.d("evvavio login success");
			break;

		case 5:
			Log.d("evvavio login fail");
			break;

		case 10:
			Log.d("evvavio buy success");
			payCb.onFinished(0, null);
			break;

		case 11:
			Log.d("evvavio buy fail");
			// A failed purchase is passed on with code 11 and no data.
			payCb.onFinished(11, null);
			break;
		}
	}

	@Override
	public void onPayResult(YHPayResult payResult) {

	}

	@Override
	public void onLogout() {
		Log.d("evvavio onLogout");
	}

	@Override
	public void onSureQuitResult() {
		// Before the quit is reported, the last uploaded role data is sent again as data type 5.
		if(uploadData != null){
			sendExtraData(5, uploadData);
		}
		Log.d("evvavio onSureQuitResult");
		JSONObject data = new JSONObject();
		try {
			data.put("msg", "退出游戏");
			data.put("content", 32);
			data.put("extra", "");
			// Both quit outcomes use code 25. The content value tells them apart: 32 with the text
			// "quit game" here, 33 with "continue game" on cancel.
			exitCb.onFinished(25, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancelQuitResult() {
		Log.d("evvavio onCancelQuitResult");
		JSONObject data = new JSONObject();
		try {
			data.put("msg", "继续游戏");
			data.put("content", 33);
			data.put("extra", "");
			// Same shape as the confirmed quit, but content 33 marks that the player stays in the
			// game.
			exitCb.onFinished(25, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSwitchAccount() {
		Log.d("evvavio onSwitchAccount");
		accountActionListener.onAccountLogout();
	}

	@Override
	public void onKeyDowns(int keyCode, KeyEvent event) {
	}

	@Override
	public void onCreate(Activity activity) {
		Log.d("evvavio onCreate");
		super.onCreate(activity);
		// Like every lifecycle method below, this calls the superclass before forwarding the event
		// to the SDK.
		YHSDK.getInstance().onCreate();
	}

	@Override
	public void onResume(Activity activity, IDispatcherCb cb) {
		Log.d("evvavio onResume");
		super.onResume(activity, cb);
		YHSDK.getInstance().onResume();
	}

	@Override
	public void onPause(Activity activity) {
		Log.d("evvavio onPause");
		super.onPause(activity);
		YHSDK.getInstance().onPause();
	}

	@Override
	public void onStop(Activity activity) {
		Log.d("evvavio onStop");
		super.onStop(activity);
		YHSDK.getInstance().onStop();
	}

	@Override
	public void onRestart(Activity activity) {
		Log.d("evvavio onRestart");
		super.onRestart(activity);
		YHSDK.getInstance().onRestart();
	}

	@Override
	public void onStart(Activity activity) {
		Log.d("evvavio onStart");
		super.onStart(activity);
		YHSDK.getInstance().onStart();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		Log.d("evvavio onActivityResult");
		super.onActivityResult(activity, requestCode, resultCode, data);
		YHSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		Log.d("evvavio onNewIntent");
		super.onNewIntent(activity, intent);
		YHSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.d("evvavio onDestroy");
		super.onDestroy(activity);
		YHSDK.getInstance().onDestroy();
	}

	@Override
	public void uploadUserData(Activity activity, JSONObject jsonObject) {
		super.uploadUserData(activity, jsonObject);
		// Stored before parsing, so buy and quit still see this data even if "action" is missing.
		uploadData = jsonObject;
		try {
			// Action 1 sends data types 1 and 3, action 2 sends type 2, and action 3 sends type 4.
			// Other values send nothing, and a missing key is caught without sending.
			int type = jsonObject.getInt("action");
			UserExtraData extraData = new UserExtraData();
			if (type == 1) {
				sendExtraData(1, jsonObject);
				sendExtraData(3, jsonObject);
				extraData.setDataType(3);
			} else if (type == 2) {
				sendExtraData(2, jsonObject);
			} else if (type == 3) {
				sendExtraData(4, jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void sendExtraData(int type, JSONObject jsonObject) {
		Log.d("evvavio sendExtraData, key = " + type);
		UserExtraData extraData = new UserExtraData();
		// Each handled type maps to the same data type; any other value leaves the data type
		// unset.
		switch (type) {
		case 1:
			extraData.setDataType(1);
			break;

		case 2:
			extraData.setDataType(2);
			break;

		case 3:
			extraData.setDataType(3);
			break;

		case 4:
			extraData.setDataType(4);
			break;
		case 5:
			extraData.setDataType(5);
			break;
		}

		try {
			// serverID is read as a string and parsed to an int, while balance is read directly as
			// an int.
			extraData.setServerID(Integer.parseInt(jsonObject.getString("serverID")));
			extraData.setServerName(jsonObject.getString("serverName"));
			extraData.setRoleID(jsonObject.getString("roleID"));
			extraData.setRoleName(jsonObject.getString("roleName"));
			extraData.setRoleLevel(jsonObject.getString("roleLevel"));
			// submitExtraData comes last in this try, so a missing key skips the submission after
			// the stack trace is printed.
			extraData.setMoneyNum(jsonObject.getInt("balance"));
			extraData.setRoleGameName("");
			// Others is fixed at "VIP0" and the role game name is empty, whatever the input holds.
			extraData.setOthers("VIP0");
			extraData.setGameName(config.appName);
			EvvaVioUser.getInstance().submitExtraData(extraData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initCfg() {
		super.initCfg();
		JSONObject json = getConfigJson();
		try {
			// RATE is stored as a string and parsed again on every buy; if it is missing,
			// config.rate keeps its earlier value.
			config.rate = json.getString("RATE");
			Log.d("config.rate = " + config.rate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onInitResult(InitResult initResult) {
		// The init outcome is handled through onResult codes 1 and 2; this only logs.
		Log.d("evvavio onInitResult");
	}

}
