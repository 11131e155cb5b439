/*
 * Central singleton that ties an app and its activity to the SDK's plugins and listeners. The
 * attach hooks load SDK params and metadata through ConfigLoader, build up to two
 * IApplicationListener objects from class names in manifest metadata, and forward each application
 * phase to them in order. The create hooks then walk the list that attach filled, so attach must
 * run first. init(Activity) stores the activity, initializes six plugin singletons and reports the
 * outcome to registered IRHSdkListeners. Activity lifecycle calls fan out to registered
 * IActivityCallbacks. Login results reach onAuthResult, which keeps the user id and token of a
 * successful result and then notifies listeners.
 */
package com.solnevio.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solnevio.rhsdk.bean.SDKParams;
import com.solnevio.rhsdk.bean.UConfigs;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.interfaces.IActivityCallback;
import com.solnevio.rhsdk.interfaces.IApplicationListener;
import com.solnevio.rhsdk.interfaces.IRHSdkListener;
import com.solnevio.rhsdk.interfaces.RHApplicationListener;
import com.solnevio.rhsdk.plugin.AnalyticsPlugin;
import com.solnevio.rhsdk.plugin.DownloadPlugin;
import com.solnevio.rhsdk.plugin.PayPlugin;
import com.solnevio.rhsdk.plugin.PushPlugin;
import com.solnevio.rhsdk.plugin.SharePlugin;
import com.solnevio.rhsdk.plugin.UserPlugin;
import com.solnevio.rhsdk.tasks.VerifyTokenTask;
import com.solnevio.rhsdk.utils.ConfigLoader;
import com.solnevio.rhsdk.utils.Logger;
import com.solnevio.rhsdk.utils.ManifestReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RHSDK {
    private Application application;
    private String sdkUserID = null;
    private UToken tokenData = null;
    private static RHSDK instance;
    /**
     * Cached logic channel; zero means it has not been resolved to a positive value yet, so
     * getLogicChannel reads metadata again.
     */
    private int channel;
    private Activity context;
    private Bundle metaData;
    private SDKParams developInfo;
    private Handler mainThreadHandler;
    public static boolean isLogin = false;
    private List activityCallbacks;
    private List applicationListeners;
    private List listeners;
    List _listAppListener;
    /**
     * Optional hook set by setYHApplicationListener; only the SDKApp-prefixed application methods
     * call it.
     */
    RHApplicationListener _yhAppListener;
    private static final String APP_GAME_NAME = "Game_Application";
    /**
     * Metadata key naming the proxy listener class; it is added to the list before the game
     * listener, so it is notified first.
     */
    private static final String APP_PROXY_NAME = "RH_APPLICATION_PROXY_NAME";
    /**
     * Used as the metadata key whose value getLogicChannel parses as an integer.
     */
    private static final String LOGIC_CHANNEL_PREFIX = "paojiaochannel_";
    /**
     * Prepended to metadata class names that start with a dot.
     */
    private static final String DEFAULT_PKG_NAME = "com.solnevio.rhsdk";


    /**
     * The handler is bound to the main looper, so runOnMainThread can queue work for the UI thread
     * from any thread.
     */
    private RHSDK() {
        _listAppListener = new ArrayList();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList();
        activityCallbacks = new ArrayList(1);
        applicationListeners = new ArrayList(2);
    }

    /**
     * Created lazily on the first call; every later call returns the same object and its shared
     * state.
     */
    public static RHSDK getInstance() {
        if (instance == null) {
            instance = new RHSDK();
        }
        return instance;
    }

    //载入application,配置中APP_PROXY_NAME那么先走APP_PROXY_NAME的application
    private IApplicationListener newApplicationInstance(Application application, String key) {
        // Returns null when the metadata value is missing or blank, or when loading or
        // instantiating the class fails. For example ".GameApp" becomes
        // "com.solnevio.rhsdk.GameApp". The class needs an accessible no-arg constructor, because
        // newInstance is used.
        IApplicationListener ial = null;
        String applicationName = ManifestReader.getMetaString(application, key);
        if ((applicationName != null) && (applicationName.trim().length() != 0)) {
            if (applicationName.startsWith(".")) {
                applicationName = DEFAULT_PKG_NAME + applicationName;
            }
            Logger.devLog("proxyApplication is :" + applicationName);
            try {
                Class<?> clazz = Class.forName(applicationName);
                ial = (IApplicationListener) clazz.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return ial;
    }

    /**
     * Clears the listener list first, so a repeated attach does not register duplicates. Unlike
     * onAppAttachBaseContext, it does not copy sdk_config into UConfigs, it catches listener
     * exceptions, and it also drives _yhAppListener.
     */
    public void SDKAppAttachBaseContext(Application app, Context base) {
        applicationListeners.clear();

        ConfigLoader loader = ConfigLoader.getInstance();
        loader.attachContext(base);

        developInfo = ConfigLoader.loadSDKParams(base);
        metaData = ConfigLoader.loadMetaData(base);
        IApplicationListener proxyListener = newApplicationInstance(
                app, APP_PROXY_NAME);
        IApplicationListener applicationListener = newApplicationInstance(
                app, APP_GAME_NAME);

        // An exception thrown by one listener's attach callback is printed, and the listeners
        // after it in the list are skipped.
        try {
            if (proxyListener != null) {
                applicationListeners.add(proxyListener);
            }
            if (applicationListener != null) {
                applicationListeners.add(applicationListener);
            }
            Iterator localIterator = applicationListeners.iterator();
            while (localIterator.hasNext()) {
                IApplicationListener application = (IApplicationListener) localIterator
                        .next();
                application.onProxyAttachBaseContext(base);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (_yhAppListener != null) {
                _yhAppListener.loadSDKTipListeners(
                        "com.solnevio.rhsdk.RHApplication",
                        DEFAULT_PKG_NAME, "");
                _yhAppListener.loadSDK();
                // The returned value is read as milliseconds and blocks the calling thread. For
                // example "1500" sleeps 1.5 seconds before attach returns, and a null result skips
                // the sleep.
                Object waitTimeObj = _yhAppListener.waitTime("0");
                if (waitTimeObj != null) {
                    String waitTimeStr = waitTimeObj.toString().trim();
                    // A non-numeric wait time is caught as NumberFormatException.
                    Thread.sleep(Integer.parseInt(waitTimeStr));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on the list built by SDKAppAttachBaseContext; if attach never ran, nothing is
     * notified.
     */
    public void SDKAppConfigurationChangedSDK(Application application,
                                              Configuration newConfig) {
        Iterator iter = applicationListeners.iterator();
        while (iter.hasNext()) {
            IApplicationListener applicationListener = (IApplicationListener) iter
                    .next();
            applicationListener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Stores the application before notifying listeners, because getLogicChannel reads metadata
     * from it later.
     */
    public void SDKAppCreate(Application app) {
        application = app;
        Iterator localIterator = applicationListeners.iterator();
        while (localIterator.hasNext()) {
            IApplicationListener listener = (IApplicationListener) localIterator
                    .next();
            listener.onProxyCreate();
        }
        if (_yhAppListener != null) {
            _yhAppListener.toObjectListeners(DEFAULT_PKG_NAME);
        }
    }

    /**
     * Returns an empty string, not null, when params are not loaded or the key is absent; the
     * other developInfo getters follow the same rule.
     */
    public String getAppID() {
        if ((developInfo != null) && (developInfo.contains("GameId"))) {
            return developInfo.getString("GameId");
        }
        return "";
    }

    public String getAppKey() {
        if ((developInfo != null) && (developInfo.contains("GameKey"))) {
            return developInfo.getString("GameKey");
        }
        return "";
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Reads the manifest's application class name through the activity stored by init. Any
     * exception, including one caused by init not having run yet, is printed and null is returned.
     */
    public String getApplicationName() {
        String applicationName = null;
        try {
            PackageManager pMgr = getInstance().getContext()
                    .getPackageManager();
            String packageName = getInstance().getContext().getPackageName();

            ApplicationInfo aInfo = pMgr.getPackageInfo(packageName, 0).applicationInfo;

            applicationName = aInfo.className;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationName;
    }

    public Activity getContext() {
        return context;
    }

    public Activity getContextParent() {
        return context.getParent();
    }

    public String getCurrChannel() {
        if ((developInfo != null) && (developInfo.contains("ChannelGameId"))) {
            return developInfo.getString("ChannelGameId");
        }
        return "";
    }

    public String getCurrentChannelName() {
        if ((developInfo != null) && (developInfo.contains("current_channel"))) {
            return developInfo.getString("current_channel");
        }
        return "";
    }

    /**
     * A positive value is returned from the cache without touching metadata. An empty value stores
     * 0, so the next call reads metadata again. A non-numeric value makes parseInt throw to the
     * caller.
     */
    public int getLogicChannel() {
        if (channel > 0) {
            return channel;
        }
        String ccString = ManifestReader
                .getMetaValue(application, LOGIC_CHANNEL_PREFIX);
        if (!TextUtils.isEmpty(ccString)) {
            channel = Integer.parseInt(ccString);
        } else {
            channel = 0;
        }
        return channel;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public String getSDKVersionCode() {
        if ((developInfo != null) && (developInfo.contains("SDK_VERSION_CODE"))) {
            return developInfo.getString("SDK_VERSION_CODE");
        }
        return "";
    }

    public UToken getUToken() {
        return tokenData;
    }

    /**
     * The activity must be stored before the plugins start, since they can reach it through
     * getContext. Listeners added with setSDKListener before this call receive the result: code 1
     * on success, code 2 if logging or dispatching throws.
     */
    public void init(Activity activity) {
        context = activity;
        Logger.devLog("----RHSDK INIT----");

        UserPlugin.getInstance().init();
        PayPlugin.getInstance().init();
        PushPlugin.getInstance().init();
        SharePlugin.getInstance().init();
        AnalyticsPlugin.getInstance().init();
        DownloadPlugin.getInstance().init();
        try {
            Logger.devLog("当前项目配置application： " + getApplicationName());
            getInstance().onResult(1, " RHSDK初始化成功");
        } catch (Exception e) {
            e.printStackTrace();
            getInstance().onResult(2, " RHSDK初始化成功");
            Logger.devLog("初始化异常： " + e.getMessage());
        }
    }

    public boolean isUserSupport(String method) {
        return UserPlugin.getInstance().isSupport(method);
    }

    /**
     * Forwards to each registered callback in the order it was registered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            Logger.devLog("RHSDK onActivityResult...");
            Iterator localIterator = activityCallbacks.iterator();
            while (localIterator.hasNext()) {
                IActivityCallback ac = (IActivityCallback) localIterator.next();

                ac.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Same listener setup as SDKAppAttachBaseContext, but it also publishes sdk_config to
     * UConfigs.SDK_CONFIG and has no try/catch, so a listener's exception reaches the caller.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        applicationListeners.clear();
        ConfigLoader loader = ConfigLoader.getInstance();
        loader.attachContext(base);

        developInfo = ConfigLoader.loadSDKParams(base);
        if (developInfo != null) {
            Logger.devLog("sdk配置信息: " + developInfo.toString());

            // Only copies the value when the key exists; otherwise UConfigs.SDK_CONFIG keeps
            // whatever it held before.
            if (developInfo.contains("sdk_config")) {
                UConfigs.SDK_CONFIG = developInfo.getString("sdk_config");
            }
        }

        metaData = ConfigLoader.loadMetaData(base);
        IApplicationListener proxyListener = newApplicationInstance(
                application, APP_PROXY_NAME);
        IApplicationListener applicationListener = newApplicationInstance(
                application, APP_GAME_NAME);

        if (proxyListener != null) {
            applicationListeners.add(proxyListener);
        }
        if (applicationListener != null) {
            applicationListeners.add(applicationListener);
        }
        Iterator iter = applicationListeners.iterator();

        while (iter.hasNext()) {
            IApplicationListener listener = (IApplicationListener) iter
                    .next();
            listener.onProxyAttachBaseContext(base);
        }
    }

    public void onAppConfigurationChanged(Application application,
                                          Configuration newConfig) {
        Iterator iter = applicationListeners.iterator();
        while (iter.hasNext()) {
            IApplicationListener applicationListener = (IApplicationListener) iter
                    .next();
            applicationListener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Like SDKAppCreate but without the _yhAppListener step; the stored application later backs
     * getLogicChannel.
     */
    public void onAppCreate(Application application) {
        this.application = application;

        Iterator localIterator = applicationListeners.iterator();
        while (localIterator.hasNext()) {
            IApplicationListener listener = (IApplicationListener) localIterator
                    .next();
            listener.onProxyCreate();
        }
    }

    /**
     * Only a successful token overwrites the stored user id and token, so a failed attempt keeps
     * the previous login's values. Failed tokens are still passed on, so listeners see failures
     * too.
     */
    public void onAuthResult(UToken token) {
        if (token.isSuccess()) {
            sdkUserID = token.getSuid();
            tokenData = token;
        }
        // Logging is wrapped so that a throwing getter cannot stop listener notification.
        try {
            Logger.devLog("token验证结果uid： " + token.getUid());
            Logger.devLog("token验证结果suid： " + token.getSuid());

            Logger.log("token验证结果uid： " + token.getUid());
            Logger.log("token验证结果suid： " + token.getSuid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are notified in the order they were registered.
        Iterator localIterator = listeners.iterator();
        while (localIterator.hasNext()) {
            IRHSdkListener l = (IRHSdkListener) localIterator.next();
            l.onAuthResult(token);
        }
    }

    public void onBackPressed() {
        Logger.devLog("RHSDK onBackPressed...");
        if (activityCallbacks == null)
            return;
        Iterator localIterator = activityCallbacks.iterator();
        while (localIterator.hasNext()) {
            IActivityCallback activityCallback = (IActivityCallback) localIterator
                    .next();
            activityCallback.onBackPressed();
        }
    }

    public void onCancelQuitResult() {
        Iterator localIterator = listeners.iterator();
        while (localIterator.hasNext()) {
            IRHSdkListener l = (IRHSdkListener) localIterator.next();
            l.onCancelQuitResult();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Logger.devLog("RHSDK onConfigurationChanged...");
        if (activityCallbacks == null)
            return;
        Iterator localIterator = activityCallbacks.iterator();
        while (localIterator.hasNext()) {
            IActivityCallback activityCallback = (IActivityCallback) localIterator
                    .next();
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onCreate() {
        Logger.devLog("RHSDK onCreate...");
        if (activityCallbacks == null)
            return;
        Iterator localIterator = activityCallbacks.iterator();
        while (localIterator.hasNext()) {
            IActivityCallback activityCallback = (IActivityCallback) localIterator
                    .next();
            activityCallback.onCreate();
        }
    }

    public void onDestroy() {
        Logger.devLog("RHSDK onDestroy...");
        if (activityCallbacks == null)
            return;
        Iterator localIterator = activityCallbacks.iterator();
        while (localIterator.hasNext()) {
            IActivityCallback activityCallback = (IActivityCallback) localIterator
                    .next();
            activityCallback.onDestroy();
        }
    }

    /**
     * Used when a token has already been verified; the String overload verifies it first.
     */
    public void onLoginResult(UToken token) {
        onAuthResult(token);
    }

    /**
     * When the user plugin does not report login support, the code token is dropped and no
     * listener is notified.
     */
    public void onLoginResult(String codeToken) {
        if (getInstance().isUserSupport(UserPlugin.SUPPORT_LOGIN)) {
            new VerifyTokenTask().execute(codeToken);
        }
    }

    public void onLogout() {
        Iterator localIterator = listeners.iterator();
        while (localIterator.hasNext()) {
            IRHSdkListener l = (IRHSdkListener) localIterator.next();
            l.onLogout();
        }
    }

    public void onNewIntent(Intent newIntent) {
        Logger.devLog("RHSDK onNewIntent...");
        if (activityCallbacks == null)
            return;
        Iterator localIterator = activityCallbacks.iterator();
        while (localIterator.hasNext()) {
            IActivityCallback activityCallback = (IActivityCallback) localIterator
                    .next();
            activityCallback.onNewIntent(newIntent);
        }
    }

    public void onPause() {
        Logger.devLog("RHSDK onPause...");
        if (activityCallbacks == null)
            return;
        Iterator localIterator = activityCallbacks.iterator();
        while (localIterator.hasNext()) {
            IActivityCallback activityCallback = (IActivityCallback) localIterator
                    .next();
            activityCallback.onPause();
        }
    }

    public void onRestart() {
        Logger.devLog("RHSDK onRestart...");
        if (activityCallbacks == null)
            return;
        Iterator localIterator = activityCallbacks.iterator();
        while (localIterator.hasNext()) {
            IActivityCallback activityCallback = (IActivityCallback) localIterator
                    .next();
            activityCallback.onRestart();
        }
    }

    /**
     * Listeners are called before the result is logged, so a throwing listener stops both the
     * remaining listeners and the log line.
     */
    public void onResult(int code, String msg) {
        Iterator localIterator = listeners.iterator();
        while (localIterator.hasNext()) {
            IRHSdkListener l = (IRHSdkListener) localIterator.next();
            l.onResult(code, msg);
        }
        Logger.devLog("onResult: " + code + "_" + msg);
    }

    public void onResume() {
        Logger.devLog("RHSDK onResume...");
        if (activityCallbacks == null)
            return;
        Iterator localIterator = activityCallbacks.iterator();
        while (localIterator.hasNext()) {
            IActivityCallback activityCallback = (IActivityCallback) localIterator
                    .next();
            activityCallback.onResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        Logger.devLog("RHSDK onSaveInstanceState...");
        if (activityCallbacks == null)
            return;
        Iterator localIterator = activityCallbacks.iterator();
        while (localIterator.hasNext()) {
            IActivityCallback activityCallback = (IActivityCallback) localIterator
                    .next();
            activityCallback.onSaveInstanceState(outState);
        }
    }

    public void onStart() {
        Logger.devLog("RHSDK onStart...");
        if (activityCallbacks == null)
            return;
        Iterator localIterator = activityCallbacks.iterator();
        while (localIterator.hasNext()) {
            IActivityCallback activityCallback = (IActivityCallback) localIterator
                    .next();
            activityCallback.onStart();
        }
    }

    public void onStop() {
        Logger.devLog("RHSDK onStop...");
        if (activityCallbacks == null)
            return;
        Iterator localIterator = activityCallbacks.iterator();
        while (localIterator.hasNext()) {
            IActivityCallback activityCallback = (IActivityCallback) localIterator
                    .next();
            activityCallback.onStop();
        }
    }

    public void onSureQuitResult() {
        Iterator localIterator = listeners.iterator();
        while (localIterator.hasNext()) {
            IRHSdkListener l = (IRHSdkListener) localIterator.next();
            l.onSureQuitResult();
        }
    }

    public void onSwitchAccount() {
        Iterator localIterator = listeners.iterator();
        while (localIterator.hasNext()) {
            IRHSdkListener l = (IRHSdkListener) localIterator.next();
            l.onSwitchAccount();
        }
    }

    /**
     * The handler is set in the constructor and never reassigned, so the runnable is always
     * posted. It runs later even when this is called on the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    /**
     * Ignores null and duplicate callbacks; registration order decides the dispatch order for
     * every lifecycle forward.
     */
    public void setActivityCallback(IActivityCallback callback) {
        if (!activityCallbacks.contains(callback))
            if (callback != null)
                activityCallbacks.add(callback);
    }

    /**
     * Ignores null and duplicate listeners; register before init to receive its result code.
     */
    public void setSDKListener(IRHSdkListener listener) {
        if (!listeners.contains(listener))
            if (listener != null)
                listeners.add(listener);
    }

    /**
     * Must be set before SDKAppAttachBaseContext, or that method skips loadSDK and the wait
     * entirely.
     */
    public void setYHApplicationListener(RHApplicationListener action) {
        _yhAppListener = action;
    }
}
