package com.solnevio.rhsdk;

import android.app.Activity;

import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.interfaces.IPay;

/**
 * Payment entry point. Every method is reported as supported, and pay is delegated to the shared
 * SolneVioSDK instance.
 */
public class SolneVioPay implements IPay{

	public SolneVioPay(Activity ac){
		
	}
	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void pay(PayParams params) {
		SolneVioSDK.getInstance().pay(params);
	}


}
