/*
 * Game is the launch activity: onCreate initialises the channel SDK, the native loader and the
 * user system, then registers the activity with GameApplication and announces
 * "NATIVE_LOADER_FINISH" to Cocos2dx listeners. Every other lifecycle, focus, intent and result
 * callback calls the superclass first and then forwards the same arguments to ChannelInterface.
 * onDestroy ends the whole process.
 */
package com.zenrotix.qyj.union;

import android.content.Intent;
import android.os.Bundle;

import com.veltevio.BaseActivity;
import com.veltevio.jni.loader.LoaderManager;
import com.veltevio.jni.usersystem.UserSystemManager;
import com.veltevio.utils.Constants;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNotificationCenter;

import prj.chameleon.channelapi.ChannelInterface;

public class Game extends BaseActivity implements Constants
{
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        // The channel SDK receives onCreate right after the base activity is set up, before any
        // native loading or user-system work.
        ChannelInterface.onCreate(this);
	    
	    LoaderManager.loadSoFiles(Cocos2dxActivity.getContext());
	    
		//User System.
		try
		{
			// A failure here is only printed, so startup still reaches the registration and event
			// dispatch below.
			UserSystemManager.sharedInstance().load(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        GameApplication.sharedApplication().setMainActivity(this);
		Cocos2dxHelper.setAppDelegate(GameApplication.sharedApplication());
		// The event fires only after the main activity and app delegate are set.
		Cocos2dxNotificationCenter.getInstance().dispatchEvent("NATIVE_LOADER_FINISH");
	}
    
    @Override
	protected void onStart() 
    {
        super.onStart();
        ChannelInterface.onStart(this);
    }

    @Override
	protected void onRestart() 
    {
        super.onRestart();
        ChannelInterface.onRestart(this);
    }

    @Override
	protected void onResume() 
    {
        super.onResume();
        ChannelInterface.onResume(this);
    }

    @Override
	protected void onPause() 
    {
        super.onPause();
        ChannelInterface.onPause(this);
    }
    
    @Override
	protected void onStop() 
    {
        super.onStop();
        ChannelInterface.onStop(this);
    }

    @Override
	protected void onDestroy() 
    {
    	System.out.println("debug ChannelInterface.onDestroy 11");
        super.onDestroy();
        ChannelInterface.onDestroy(this);
        System.out.println("debug ChannelInterface.onDestroy 22");
    	// Killing the process runs last, so the channel SDK has already received onDestroy when
    	// the app exits.
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    @Override
	public void onWindowFocusChanged(boolean hasFocus) 
    {
        super.onWindowFocusChanged(hasFocus);
        ChannelInterface.onWindowFocusChanged(this, hasFocus);
    }
    
    @Override
    protected void onNewIntent(Intent intent) 
    {
        super.onNewIntent(intent);
        ChannelInterface.onNewIntent(this, intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelInterface.onActivityResult(this, requestCode, resultCode, data);
    }
    
}
