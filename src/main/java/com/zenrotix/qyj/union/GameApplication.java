package com.zenrotix.qyj.union;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxBaseAppInterface;

import prj.chameleon.channelapi.ChameleonApplication;

public class GameApplication extends ChameleonApplication implements
		Cocos2dxBaseAppInterface {
	/**
	 * Android normally creates the application object; this field is only filled by the accessor
	 * below.
	 */
	static GameApplication sharedApplication = null;
	
	public static GameApplication sharedApplication()
	{
		// Lazily builds an instance when none is set; not synchronized, so it is meant for one
		// thread.
		if(sharedApplication == null)
    		sharedApplication = new GameApplication();
    	return sharedApplication;
	}

	Activity mActivity;

	public void setMainActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void beforeDestroy() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key event unhandled here.
		return false;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
}
