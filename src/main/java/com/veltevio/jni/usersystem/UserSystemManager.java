/*
 * Routes static user-system requests to the implementation loaded by load, which must run before
 * any request. Each request method wraps an action ordinal and an optional Bundle in a Message and
 * posts it to the singleton Handler. handleMessage decodes the action and calls the matching
 * UserSystemBase method on that Handler's looper thread. purchase parses the product JSON into
 * static state first, and handleMessage reads that state later. getSupportPayType and
 * hasUserCenter call the implementation directly on the caller's thread.
 */
package com.veltevio.jni.usersystem;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.veltevio.utils.UtilsHelper;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import org.json.JSONException;

public class UserSystemManager extends Handler implements UserSystemConfig
{

	protected static Activity		mActivity		= null;
	protected static String			mChannelID		= "";

	protected static ProductInfo	mProductInfo	= null;
	protected static UserSystemBase	mUserSystem		= null;
	protected static USPayType		mUSPayType		= USPayType.kPayTypeDefault;

	/**
	 * Created on first use. Because the Handler uses the no-argument constructor, it binds to the
	 * looper of whichever thread first calls sharedInstance.
	 */
	private static UserSystemManager sManager = null;

	public static void changeAccount()
	{
		invokeMainThreadMethod(USAction.kActionChangeAccount, null);
	}

	public static void extraAPI(int flag, String message) {
		Bundle b = new Bundle();
		// These key strings must match the ones handleMessage reads for kActionExtraApi.
		b.putInt("key_extral_flag", flag);
		b.putString("key_extral_msg", message);
		invokeMainThreadMethod(USAction.kActionExtraApi, b);
	}

	public static int[] getSupportPayType()
	{
		// Runs on the caller's thread. It throws NullPointerException if load has not set
		// mUserSystem.
		USPayType[] supportType = mUserSystem.getSupportPayType();

		// The result always has kPayTypeMaxCount.ordinal() entries, padded with -1. For example,
		// with a maximum ordinal of 3 and one supported type of ordinal 1, the result is [1, -1,
		// -1]. Supported types beyond that length are dropped.
		int supportInt[] = new int[USPayType.kPayTypeMaxCount.ordinal()];
		for (int i = 0; i < USPayType.kPayTypeMaxCount.ordinal(); ++i)
		{
			if (supportType != null && i < supportType.length)
			{
				supportInt[i] = supportType[i].ordinal();
			}
			else
			{
				supportInt[i] = -1;
			}
		}
		return supportInt;
	}

	public static boolean hasUserCenter()
	{
		return mUserSystem != null && mUserSystem.hasUserCenter();
	}

	protected static void invokeMainThreadMethod(final USAction action, final Bundle obj)
	{
		Message msg = sharedInstance().obtainMessage();
		// handleMessage turns this back into the action with USAction.values()[what], so the
		// enum's order is the message protocol.
		msg.what = action.ordinal();
		msg.obj = obj;
		sharedInstance().sendMessage(msg);
	}

	public static void login()
	{
		invokeMainThreadMethod(USAction.kActionLogin, null);
	}

	public static void logout()
	{
		invokeMainThreadMethod(USAction.kActionLogout, null);
	}

	public static void openUserCenter()
	{
		invokeMainThreadMethod(USAction.kActionOpenUserCenter, null);
	}

	public static void purchase(String jsonInfo, int data)
	{
		try
		{
			// Stored in a static field and read only when the message is handled. A second
			// purchase posted before then overwrites the first one's product and pay type.
			mProductInfo = ProductInfo.parse(jsonInfo);
			// An out-of-range data value throws ArrayIndexOutOfBoundsException. Only JSONException
			// is caught below.
			mUSPayType = USPayType.values()[data];

			// The purchase case ignores this empty Bundle and reads the static fields instead.
			Bundle b = new Bundle();
			invokeMainThreadMethod(USAction.kActionPurchase, b);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// Reports the parse failure to native code as a failed purchase with a small JSON
			// error body.
			UserSystemCallback
				.getInstance()
				.nativeCallback(USAction.kActionPurchase, USStatusCode.kStatusFail,
					"{\"error\":\"Product JSON Error!\"}");
		}
	}

	public static UserSystemManager sharedInstance()
	{
		if (sManager == null)
		{
			sManager = new UserSystemManager();
		}
		return sManager;
	}

	public static void switchAccount()
	{
		invokeMainThreadMethod(USAction.kActionSwitchAccount, null);
	}

	public static void update(String url) {
		Bundle b = new Bundle();
		b.putString("updateaddress", url);
		invokeMainThreadMethod(USAction.kActionUpdate, b);
	}
	
	public UserSystemBase getUserSystem()
	{
		return mUserSystem;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// A Bundle is present only for update and extra-API messages. The other actions post null.
		USAction invokeAction = USAction.values()[msg.what];
		Bundle b = (Bundle) msg.obj;

		try
		{
			switch (invokeAction)
			{
			case kActionLogin:
				mUserSystem.login();
				break;
			case kActionLogout:
				mUserSystem.logout();
				break;
			case kActionPurchase:
				mUserSystem.purchase(mProductInfo, mUSPayType);
				break;
			case kActionOpenUserCenter:
				mUserSystem.openUserCenter();
				break;
			case kActionUpdate:
				// If the Bundle were null, this would throw NullPointerException, and the catch
				// below would swallow it.
				String url = b.getString("updateaddress");
				mUserSystem.update(url);
				break;
			case kActionExtraApi:
				int flag = b.getInt("key_extral_flag");
				String extraMsg = b.getString("key_extral_msg");
				mUserSystem.extraAPI(flag, extraMsg);
				break;
			case kActionSwitchAccount:
				mUserSystem.switchAccount();
				break;
			case kActionChangeAccount:
				mUserSystem.changeAccount();
				break;
			default:
				Log.e("Flamingo US Error", "unsupported method: " + invokeAction.name());
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void load(Activity activity) throws Exception
	{
		mActivity = activity;
		mChannelID = UtilsHelper.getChannelID();

		// If the factory returns null, the next line throws NullPointerException out of load.
		mUserSystem = UserSystemFactory.create();
		mUserSystem.setActivity(mActivity);
		mUserSystem.setDebugMode(false);
		mUserSystem.initSDK();
		
		// The voice engine starts only after the user-system SDK has initialised without throwing.
		GCloudVoiceEngine.getInstance().init(activity.getApplicationContext(), activity);
	}
}
