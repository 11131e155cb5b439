/*
 * Abstract base for a user-system implementation. It holds the activity that setActivity supplies
 * and a static debug flag that gates LogD. It gives default behaviour for login (a no-network
 * toast), update (passed to UpdateManager) and extraAPI (nothing). The static helpers shut down
 * through the Cocos2dx delegates and build a pay-result JSON. Subclasses provide the rest of
 * UserSystemInterface.
 */
package com.veltevio.jni.usersystem;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.veltevio.utils.download.UpdateManager;
import com.veltevio.utils.LanguageHelper;
import com.veltevio.utils.ResourceUtils;
import com.veltevio.utils.UtilsHelper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserSystemBase implements UserSystemConfig, UserSystemInterface
{

	// debug模式
	protected static boolean		isDebugMode				= false;
	/**
	 * Stays null until setActivity runs. login and update dereference it, so they need setActivity
	 * first.
	 */
	protected Activity				mActivity				= null;

	public static void LogD(String msg)
	{
		if (UserSystemBase.isDebugMode)
		{
			Log.w("Flamingo US Debug", msg);
		}
	}

	public static void LogE(String msg)
	{
		Log.e("Flamingo US Error", msg);
	}
	
	/**
	 * Tells the push delegate, then the app delegate, each only when it exists, before finishing
	 * the activity.
	 */
	public static void fuckExit(Activity activity){
		if( Cocos2dxHelper.getPushDelegate() != null ){
			Cocos2dxHelper.getPushDelegate().switchToBackstage();
		}
		if( Cocos2dxHelper.getAppDelegate() != null ){
			Cocos2dxHelper.getAppDelegate().beforeDestroy();
		}
		activity.finish();
	}

	public static JSONObject getDefaultPayJson()
		throws JSONException
	{
		JSONObject json = new JSONObject();
		// Starts a result object with the success code. Callers can add further fields.
		json.put("result", USPayResult.SUCCESS);
		return json;

	}

	@Override
	public Activity getActivity()
	{
		return mActivity;
	}

	@Override
	public void setActivity(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public void setDebugMode(boolean debug)
	{
		// The flag is static, so this switches LogD output for every instance at once.
		UserSystemBase.isDebugMode = debug;
	}

	@Override
	public void login()
	{

		// With the network up, this base version does nothing. It only warns, using a localized
		// string resolved by resource name.
		if (UtilsHelper.isNetworkAvailable() == false)
		{
			Toast
				.makeText(
					mActivity,
					LanguageHelper
						.getString(ResourceUtils
							.getStringId(	mActivity.getApplicationContext(),
											"login_no_network")),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void update(String updateAddr)
	{
		UpdateManager.getInstance(mActivity).startUpdate(updateAddr);
	}

	/**
	 * Default no-op, so implementations without extra features can ignore these calls.
	 */
	public void extraAPI(int flag, String extraMsg)
	{
	}

}
