/*
 * Relays the host application's attach, configuration-change and create callbacks to RHSDK,
 * passing the application object that YHSDK holds. Attach turns on YHLogger debug mode before
 * anything else logs. Create starts an SdkConfigTask only after RHSDK.onAppCreate has returned.
 */
package com.evvavio.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.tasks.SdkConfigTask;

public class SolneVioRHApplication implements IApplicationListener {

	@Override
	public void onProxyAttachBaseContext(Context base) {
		YHLogger.DEBUG_MODES = true;
		YHLogger.getInstance().e("SolneVioRHApplication=attachBaseContext");
		YHLogger.getInstance().setTesting(4086, 1, "solnevio   onProxyAttachBaseContext()");
		RHSDK.getInstance().onAppAttachBaseContext(YHSDK.getInstance().getApplication(), base);
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		YHLogger.getInstance().setTesting(4086, 1, "solnevio   onProxyConfigurationChanged()");
		RHSDK.getInstance().onAppConfigurationChanged(YHSDK.getInstance().getApplication(), newConfig);
		YHLogger.getInstance().e("SolneVioRHApplication=onConfigurationChanged");
	}

	@Override
	public void onProxyCreate() {
		YHLogger.getInstance().setTesting(4086, 1, "solnevio   onProxyCreate()");
		RHSDK.getInstance().onAppCreate(YHSDK.getInstance().getApplication());
		// Runs after onAppCreate, so RHSDK has already handled application creation when the
		// config task starts.
		new SdkConfigTask().execute();
		YHLogger.getInstance().e("SolneVioRHApplication=onCreate");
	}

}
