package com.zenrotix.qyj.union;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxBaseAppInterface;

import prj.chameleon.channelapi.ChameleonApplication;

public class GameApplication extends ChameleonApplication implements
		Cocos2dxBaseAppInterface {
	/**
	 * Android creates the application object, which registers itself in onCreate; the accessor
	 * below builds one only when none has been created.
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
		sharedApplication = this;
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
