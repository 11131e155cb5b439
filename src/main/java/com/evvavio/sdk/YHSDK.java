/*
 * Singleton whose init must run first: it stores the activity and loads the config, and until then
 * every param getter answers an empty string and loadPlugin returns null. Listeners and activity
 * callbacks sit in two lists that only grow; the result methods iterate a copy of the listener
 * list, while the lifecycle methods iterate the live callback list. Login hands the token to a
 * worker thread for checking, and the answer is posted back through a main-looper Handler. Pay
 * expects an order id already obtained and passes the stamped params to EvvaVioPay.
 */
package com.evvavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evvavio.sdk.plugin.EvvaVioPay;
import com.evvavio.sdk.plugin.EvvaVioUser;
import com.evvavio.sdk.utils.phone.PhoneInfoUtil;
import com.evvavio.sdk.verify.EvvaVioVerify;
import com.evvavio.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hub of the YH SDK, built like RHSDK: it reads the YH config, starts the application proxy and
 * the plugins the config names, and fans results and lifecycle events out to its listeners.
 */
public class YHSDK {
	/**
	 * File name handed to PhoneInfoUtil.onloadByFile; its entries become developInfo.
	 */
	private static final String CONFIG = "yhsdk_config.properties";
	private static YHSDK instance;
	private Application application;
	/**
	 * The activity from init; loadPlugin passes it to each plugin's constructor.
	 */
	private Activity context;
	private SDKParams developInfo;
	/**
	 * Bound to the main looper when the singleton is built, so runOnMainThread posts to the UI
	 * thread from any thread.
	 */
	private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	private final List<IYHActivitySDKListener> listeners = new ArrayList<IYHActivitySDKListener>();
	private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<ActivityCallbackAdapter>();

	public static YHSDK getInstance() {
		if (instance == null) {
			instance = new YHSDK();
		}
		return instance;
	}

	public Application getApplication() {
		return application;
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return developInfo;
	}

	/**
	 * An empty string when init has not run or the key is absent, so callers can trim without a
	 * null check; with no Channel entry, for example, the order form gets an empty channelID.
	 */
	private String param(String key) {
		return developInfo != null && developInfo.contains(key) ? developInfo.getString(key) : "";
	}

	public String getAppID() {
		return param("AppID");
	}

	public String getAppKey() {
		return param("AppKey");
	}

	public String getCurrChannel() {
		return param("Channel");
	}

	public String getSDKVersionCode() {
		return param("SDK_VERSION_CODE");
	}

	public String getAuthURL() {
		return param("auth_url");
	}

	/**
	 * Same rule as RHSDK: no duplicates, no null, no removal.
	 */
	public void setSDKListener(IYHActivitySDKListener listener) {
		// contains uses equals, so a listener equal to one already added is skipped; with no
		// removal, a listener stays for the life of the singleton.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		if (callback != null && !activityCallbacks.contains(callback)) {
			activityCallbacks.add(callback);
		}
	}

	@SuppressWarnings("unchecked")
	public void init(Activity activity) {
		// Stored before any plugin is made, because loadPlugin passes it to the plugin
		// constructors during the user and pay init below.
		context = activity;
		application = activity.getApplication();
		// The unchecked cast assumes onloadByFile returns a map of String to String.
		developInfo = new SDKParams((Map<String, String>) new PhoneInfoUtil().onloadByFile(CONFIG));
		YHLogger.getInstance().i("YHSDK init: " + developInfo);
		// Built through the no-arg constructor because the activity argument is null; an empty
		// application_proxy entry yields null and skips the calls below.
		IApplicationListener proxy = (IApplicationListener) newInstance(param("application_proxy"), null);
		if (proxy != null) {
			// Attach comes before create, the same order an Application goes through.
			proxy.onProxyAttachBaseContext(application);
			proxy.onProxyCreate();
		}
		// User plugin before pay plugin; each reads its class name from the config just loaded.
		EvvaVioUser.getInstance().init();
		EvvaVioPay.getInstance().init();
	}

	/**
	 * The plugin that the config names under this key, made through its (Activity) constructor;
	 * null when none is named.
	 */
	public Object loadPlugin(String key) {
		return newInstance(param(key), context);
	}

	/**
	 * Null for an empty or blank name and for any load or construction failure, which it logs; the
	 * name is trimmed first, so " a.B " loads a.B.
	 */
	private Object newInstance(String className, Activity activity) {
		if (className.trim().length() == 0) {
			return null;
		}
		try {
			Class<?> clazz = Class.forName(className.trim());
			// With an activity the class needs a public (Activity) constructor; without one, an
			// accessible no-arg constructor.
			return activity != null ? clazz.getConstructor(Activity.class).newInstance(activity) : clazz.newInstance();
		} catch (Exception e) {
			YHLogger.getInstance().e("load " + className + " failed: " + e);
			return null;
		}
	}

	public void runOnMainThread(Runnable runnable) {
		// Posts and returns at once, even on the main thread; the runnable runs on a later turn of
		// the loop.
		mainThreadHandler.post(runnable);
	}

	public void onResult(int code, String msg) {
		// Iterating a copy lets a listener register another during the call; the new one is not
		// called this round.
		for (IYHActivitySDKListener listener : new ArrayList<IYHActivitySDKListener>(listeners)) {
			listener.onResult(code, msg);
		}
	}

	/**
	 * Checks the lower layer's token with the YH auth server off the main thread; the answer
	 * reaches the listeners on the main thread.
	 */
	public void onLoginResult(final String token) {
		// Listeners get the raw token first, and onAuthResult only later, once the check ends.
		for (IYHActivitySDKListener listener : new ArrayList<IYHActivitySDKListener>(listeners)) {
			listener.onLoginResult(token);
		}
		// A new thread starts for each call, so two quick logins are checked in parallel and their
		// answers can arrive in either order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final UToken uToken = EvvaVioVerify.auth(token);
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						for (IYHActivitySDKListener listener : new ArrayList<IYHActivitySDKListener>(listeners)) {
							listener.onAuthResult(uToken);
						}
					}
				});
			}
		}).start();
	}

	public void onSwitchAccount() {
		for (IYHActivitySDKListener listener : new ArrayList<IYHActivitySDKListener>(listeners)) {
			listener.onSwitchAccount();
		}
	}

	public void onLogout() {
		for (IYHActivitySDKListener listener : new ArrayList<IYHActivitySDKListener>(listeners)) {
			listener.onLogout();
		}
	}

	public void onSureQuitResult() {
		for (IYHActivitySDKListener listener : new ArrayList<IYHActivitySDKListener>(listeners)) {
			listener.onSureQuitResult();
		}
	}

	public void onCancelQuitResult() {
		for (IYHActivitySDKListener listener : new ArrayList<IYHActivitySDKListener>(listeners)) {
			listener.onCancelQuitResult();
		}
	}

	/**
	 * The order id from the YH order server goes on the params, and the pay plugin pays them.
	 */
	public void pay(YHPayParams params, String orderId) {
		// Overwrites any order id already on the params; the same object then goes to the pay
		// plugin.
		params.setOrderID(orderId);
		EvvaVioPay.getInstance().payOrder(params);
	}

	public void onCreate() {
		// Walks the live list rather than a copy, so callbacks must not register others while it
		// runs.
		for (ActivityCallbackAdapter callback : activityCallbacks) {
			callback.onCreate();
		}
	}

	public void onStart() {
		for (ActivityCallbackAdapter callback : activityCallbacks) {
			callback.onStart();
		}
	}

	public void onRestart() {
		for (ActivityCallbackAdapter callback : activityCallbacks) {
			callback.onRestart();
		}
	}

	public void onResume() {
		for (ActivityCallbackAdapter callback : activityCallbacks) {
			callback.onResume();
		}
	}

	public void onPause() {
		for (ActivityCallbackAdapter callback : activityCallbacks) {
			callback.onPause();
		}
	}

	public void onStop() {
		for (ActivityCallbackAdapter callback : activityCallbacks) {
			callback.onStop();
		}
	}

	public void onDestroy() {
		for (ActivityCallbackAdapter callback : activityCallbacks) {
			callback.onDestroy();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityCallbackAdapter callback : activityCallbacks) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Intent intent) {
		for (ActivityCallbackAdapter callback : activityCallbacks) {
			callback.onNewIntent(intent);
		}
	}
}
