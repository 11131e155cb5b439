/*
 * Static entry points over shared static state. initialize stores the activity, app id and key
 * that appParams and the floating button read, so it must run first. doLogin saves the account
 * through Utils and sets Consts.CUR_USERNAME, which doPay and doLogout read to find the token.
 * HttpUtils delivers every answer on the main thread. destroy clears the activity, listeners,
 * button and current user, so showFloatingView does nothing until initialize runs again.
 */
package com.solnevio.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solnevio.sdk.bean.RoleInfo;
import com.solnevio.sdk.bean.UserBean;
import com.solnevio.sdk.dialog.QuickRegisterSuccessDialog;
import com.solnevio.sdk.http.Api;
import com.solnevio.sdk.http.HttpListener;
import com.solnevio.sdk.http.HttpUtils;
import com.solnevio.sdk.listener.LoginListener;
import com.solnevio.sdk.listener.LogoutListener;
import com.solnevio.sdk.listener.PayListener;
import com.solnevio.sdk.listener.SplashListener;
import com.solnevio.sdk.listener.UploadPlayInfoListener;
import com.solnevio.sdk.task.UploadPlayInfoTask;
import com.solnevio.sdk.utils.ResourceUtils;
import com.solnevio.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The PJ SDK: account login (quick account or the saved one), pay, play info, splash and the
 * floating user-center button.
 */
public class PJSDK {
	private static final String TAG = "PJSDK";
	/**
	 * The splash stays up 1.5 seconds before the splash listener fires.
	 */
	private static final long SPLASH_MILLIS = 1500;

	private static Activity sActivity;
	private static int sAppId;
	private static String sAppKey;
	private static SplashListener sSplashListener;
	private static LogoutListener sLogoutListener;
	private static Button sFloatingView;

	public static void initialize(Activity activity, int appId, String appKey, boolean showSplash) {
		sActivity = activity;
		sAppId = appId;
		sAppKey = appKey;
		// Utils needs its context before doLogin touches the account preferences or a toast is
		// shown.
		Utils.init(activity);
		final Dialog splash = showSplash ? showSplash(activity) : null;
		// The splash listener is set right after this call, so it is read when the splash ends.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// With showSplash false the runnable is still posted, with zero delay, so the
				// listener still fires once on a later main-loop pass.
				if (splash != null) {
					splash.dismiss();
				}
				if (sSplashListener != null) {
					sSplashListener.onSplashComplete();
				}
			}
		}, showSplash ? SPLASH_MILLIS : 0);
	}

	private static Dialog showSplash(Activity activity) {
		// The full-screen, no-title theme lets the image cover the screen; FIT_XY stretches the
		// logo without keeping its aspect ratio.
		Dialog splash = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(ResourceUtils.getDrawableId(activity, "pj_background_flash_logo"));
		splash.setContentView(image);
		splash.show();
		return splash;
	}

	public static void setSplashListener(SplashListener listener) {
		sSplashListener = listener;
	}

	public static void setLogoutListener(LogoutListener listener) {
		sLogoutListener = listener;
	}

	/**
	 * Logs in with the saved account, or makes a quick account when there is none and shows its
	 * name and password.
	 */
	public static void doLogin(final LoginListener listener) {
		// The last saved name picks the path. A non-null name uses LOGIN with the stored password;
		// null uses QUICK_LOGIN with only appId and appKey.
		final String savedName = Utils.getLastUserName();
		Map<String, String> params = appParams();
		if (savedName != null) {
			params.put("userName", savedName);
			params.put("password", Utils.getPasswordByUserName(savedName));
		}
		HttpUtils.post(savedName != null ? Api.LOGIN : Api.QUICK_LOGIN, params, new HttpListener() {
			@Override
			public void onSuccess(JSONObject data, String desc) {
				String userName = data.optString("userName");
				// On the saved-account path the stored password is re-saved. Only a quick login
				// takes the password from the answer; a missing field reads as "".
				String password = savedName != null ? Utils.getPasswordByUserName(savedName) : data.optString("password");
				// saveAccount also makes this name the last user, so the next doLogin takes the
				// LOGIN path.
				Utils.saveAccount(userName, password, data.optString("token"));
				Consts.CUR_USERNAME = userName;
				if (savedName == null) {
					// Only a new quick account shows its credentials; the dialog uses sActivity,
					// so initialize must have run.
					new QuickRegisterSuccessDialog(sActivity, userName, password).show();
				}
				listener.onSuccess(new UserBean(data));
			}

			@Override
			public void onFailure(String code, String desc) {
				Log.d(TAG, "login failed: " + code + " " + desc);
				// A failure code and a transport error both reach the caller as a bare onFailure;
				// the detail is only logged.
				listener.onFailure();
			}

			@Override
			public void onException(String e) {
				Log.d(TAG, "login error: " + e);
				listener.onFailure();
			}
		});
	}

	public static void doPay(String name, float amount, String remark, String orderId, final PayListener listener) {
		Map<String, String> params = appParams();
		params.put("productName", name);
		// String.valueOf(float) sends, for example, 6.0f as "6.0".
		params.put("amount", String.valueOf(amount));
		params.put("remark", remark);
		params.put("orderId", orderId);
		// Uses the token saved for the account set by the last doLogin; getTokenByUserName gives
		// "" when none is stored under that name.
		params.put("token", Utils.getTokenByUserName(Consts.CUR_USERNAME));
		HttpUtils.post(Api.PAY, params, new HttpListener() {
			@Override
			public void onSuccess(JSONObject data, String desc) {
				// A code "0" answer still counts as failure unless data.status is exactly "paid";
				// this method never calls onPayCancel.
				if ("paid".equals(data.optString("status"))) {
					listener.onPaySuccess();
				} else {
					listener.onPayFailure();
				}
			}

			@Override
			public void onFailure(String code, String desc) {
				listener.onPayFailure();
			}

			@Override
			public void onException(String e) {
				listener.onPayFailure();
			}
		});
	}

	public static void uploadPlayInfo(RoleInfo roleInfo, UploadPlayInfoListener listener) {
		new UploadPlayInfoTask(roleInfo, listener).start();
	}

	/**
	 * Ends the current account's login; the saved name and password stay for the next login.
	 */
	public static void doLogout() {
		// With the token removed, a doPay after logout sends an empty token. The listener is told
		// even when no account was logged in.
		if (Consts.CUR_USERNAME != null) {
			Utils.clearToken(Consts.CUR_USERNAME);
			Consts.CUR_USERNAME = null;
		}
		if (sLogoutListener != null) {
			sLogoutListener.onLogout();
		}
	}

	public static void showFloatingView() {
		// Before initialize or after destroy there is no activity to host the button.
		if (sActivity == null) {
			return;
		}
		// The button is built and added once; later calls only make it visible again.
		if (sFloatingView == null) {
			sFloatingView = new Button(sActivity);
			sFloatingView.setText("PJ");
			sFloatingView.setBackgroundResource(ResourceUtils.getDrawableId(sActivity, "pj_image_float_logo"));
			sFloatingView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the user-center URL in whatever app handles ACTION_VIEW.
					sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Api.UCENTER_URL)));
				}
			});
			// addContentView lays the button over the activity's content, pinned top-start at its
			// natural size.
			sActivity.addContentView(sFloatingView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
		}
		sFloatingView.setVisibility(View.VISIBLE);
	}

	public static void hideFloatingView() {
		if (sFloatingView != null) {
			// GONE keeps the view attached, so showFloatingView can restore it without adding it
			// again.
			sFloatingView.setVisibility(View.GONE);
		}
	}

	public static void destroy() {
		// Detaching the button lets a later initialize and showFloatingView build a new one on the
		// new activity.
		if (sFloatingView != null && sFloatingView.getParent() != null) {
			((ViewGroup) sFloatingView.getParent()).removeView(sFloatingView);
		}
		sFloatingView = null;
		sActivity = null;
		sSplashListener = null;
		sLogoutListener = null;
		// Only the in-memory current user is forgotten; its stored token stays in the preferences.
		Consts.CUR_USERNAME = null;
	}

	private static Map<String, String> appParams() {
		// Returns a new map on every call, so callers can add request fields without affecting
		// other requests.
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", String.valueOf(sAppId));
		params.put("appKey", sAppKey);
		return params;
	}
}
