/*
 * Cocos2d-x host activity that starts the Java helpers, exposes its context statically and routes
 * text input and photo cropping through one Handler. onCreate stores the context, initializes the
 * helpers and registers realInit for the NATIVE_LOADER_FINISH notification. realInit then creates
 * sHandler, so any static entry point that posts to it needs realInit to have run first. A picture
 * from the camera or the album returns through onActivityResult and is posted to the handler.
 * After a one-second wait on a CropThread it is cropped to 512 by 512, and the crop's return then
 * notifies CameraManager.
 */
package com.veltevio;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltevio.jni.analyze.BaseJNIWrapper;
import com.veltevio.jni.camera.CameraManager;
import com.veltevio.jni.exceptionhandler.JavaCrashHandler;
import com.veltevio.jni.exceptionhandler.NativeCrashHandler;
import com.veltevio.utils.Constants;
import com.veltevio.utils.LanguageHelper;
import com.veltevio.utils.MemoryInfoHelper;
import com.veltevio.utils.ResourceUtils;
import com.veltevio.utils.UtilsHelper;
import com.veltevio.view.textinput.TextInputPanel;
import com.veltevio.view.textinput.TextInputPanel.TextInputAttribute;

import java.lang.reflect.Method;
import java.util.List;

import joy.audio.JoyAudioLibJNIWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNotificationCenter;

@SuppressLint("HandlerLeak")
public class BaseActivity extends Cocos2dxActivity implements Constants{
	protected static final int	MSG_SHOW_TEXT_INPUT			= 1;
	protected static final int	MSG_SHOW_JPUSH_DIALOG		= 2;
	protected static final int	MSG_PHOTO_ALBUM_CALLBACK		= 3;
	protected static final int	MSG_CAMERA_CALLBACK			= 4;
	protected static final int	MSG_CROP_CALLBACK			= 5;
	protected static final int	MSG_CROP_SHOULD_START		= 6;
	/**
	 * Set in onCreate; both context getters return null until the first instance of this activity
	 * is created.
	 */
	protected static Context sContext		= null;
	private AlertDialog alertDialog= null;
	/**
	 * Replaced by a new panel each time MSG_SHOW_TEXT_INPUT is handled; closeTextInput dismisses
	 * the panel but keeps the reference, so the getters and setters still reach it.
	 */
	protected static TextInputPanel	mTextInput		= null;
	public static Handler			sHandler		= null;
	/**
	 * Carries the album URI from MSG_PHOTO_ALBUM_CALLBACK to MSG_CROP_SHOULD_START; camera results
	 * reset it to null, so cropPicture then receives null.
	 */
	private static Uri	sCropUri				= null;
	private UtilsHelper				mUtilsHelper	= null;
	/**
	 * Progress dialog shown while a crop is pending; it is created in initHelpers during onCreate,
	 * before realInit creates the handler that uses it.
	 */
	private static ProgressDialog	sCropDialog		= null;
	
	/**
	 * Set to false by onStop when the process is no longer in the foreground, and back to true by
	 * onResume.
	 */
	private boolean isAppForeground = true;
	
	public static void closeTextInput()
	{
		if (mTextInput != null)
		{
			mTextInput.dismiss();
		}
	}
	
	public static Context getContext()
	{
		return sContext;
	}
	
	public static Context getStaticContext()
	{
		return sContext;
	}
	
	public void initPush() {
    
	}
	
	/**
	 * @return 0 if mTextInput is null, other return value have the same meaning as keyBoardReturnType
	 */
	public static int getTextInputReturnType()
	{
		return (mTextInput != null) ? mTextInput.getKeyBoardReturnType() : 0;
	}
	
	private void initHandler()
	{
		// Built with the no-argument constructor, so messages run on the looper of the thread that
		// calls realInit.
		sHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case MSG_SHOW_TEXT_INPUT:
						TextInputAttribute a = (TextInputAttribute) msg.obj;
						mTextInput = new TextInputPanel(sContext, a);
						mTextInput.show();
						break;
					case MSG_PHOTO_ALBUM_CALLBACK:
						// On success the URI from the album intent is kept and the crop is
						// scheduled; otherwise a toast shows the failure text with the result code
						// appended, so a cancelled pick shows RESULT_CANCELED, which is 0.
						if (msg.arg1 == RESULT_OK) {
				            sCropUri = (Uri) msg.obj;
				            if (sCropUri != null) {
				            	Log.e("cocos2d-x debug", "uri.getPath() = " + sCropUri.getPath());
				            }
				            // The dialog stays up until CropThread posts MSG_CROP_SHOULD_START
				            // about one second later.
				            sCropDialog.show();
							new CropThread().start();
						}
						else {
							UtilsHelper.makeToast(LanguageHelper.getString(ResourceUtils.getStringId(getApplicationContext(), "camera_select_failed")) + "(" + msg.arg1 + ")", Toast.LENGTH_LONG);
						}
						break;
					case MSG_CAMERA_CALLBACK:
						if (msg.arg1 == RESULT_OK) {
				            sCropUri = null;
				            sCropDialog.show();
							new CropThread().start();
						}
						else {
							UtilsHelper.makeToast(LanguageHelper.getString(ResourceUtils.getStringId(getApplicationContext(), "camera_snap_failed")) + "(" + msg.arg1 + ")", Toast.LENGTH_LONG);
						}
						break;
					case MSG_CROP_CALLBACK:
						// Last step of the crop round trip: it runs whatever result code the crop
						// activity returned, and tells CameraManager that a capture is ready.
						sCropDialog.dismiss();
						Log.e("cocos2d-x debug", "handling MSG_CROP_CALLBACK");
						CameraManager.capturedNotify();
						break;
					case MSG_CROP_SHOULD_START:
						sCropDialog.dismiss();
						// Crops the stored URI to a 512 by 512 output; onActivityResult treats
						// CameraManager.REQUEST_CROP as the return from this crop.
						CameraManager.cropPicture(sCropUri, 512, 512);
						break;
					default:
						break;
				}
			}
		};
	}
	
	/**
	 * Gives each native-facing helper this activity as its context; it runs from onCreate right
	 * after sContext is set.
	 */
	private void initHelpers() {
		JoyAudioLibJNIWrapper.sharedInstance().initFromJava(this);
		MemoryInfoHelper.initFromJava(this);
		CameraManager.initFromJava(this);
		LanguageHelper.initFromJava(this);
		JavaCrashHandler.getInstance().init(this);
		NativeCrashHandler.initFromJava(this);
		BaseJNIWrapper.initFromJava(this);
		mUtilsHelper = new UtilsHelper(this);
		sCropDialog = new ProgressDialog(this);		
	}
	
	/**
	 * Scans the running processes for one whose name equals this package and whose importance is
	 * foreground; a null process list counts as background.
	 */
	public boolean isAppOnForeground() {  
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(  
                Context.ACTIVITY_SERVICE);  
        String packageName = getApplicationContext().getPackageName();  
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager  
                .getRunningAppProcesses();  
        if (appProcesses == null)  
            return false;  
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
            if (appProcess.processName.equals(packageName)  
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
                return true;  
            }  
        }
        return false;  
    }
	
	/**
	 * Set keyboard return type
	 * @param key if mTextInput == null, do nothing
	 */
	public static void setTextInputReturnType(int key)
	{
		if (mTextInput != null)
		{
			mTextInput.setKeyBoardReturnType(key);
		}
	}
	
	/**
	 * Set keyboard input type
	 * @param key if mTextInput == null, do nothing
	 */
	public static void setTextInputInputType(int key)
	{
		if (mTextInput != null)
		{
			mTextInput.setKeyBoardInputType(key);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        Log.e("cocos2d-x debug", "requestCode = " + requestCode + " | data == null? " + (data == null));
	        
	        // Each result becomes a handler message so the work runs on sHandler's thread; an
	        // album result carries the picked URI in obj, or null when no intent data came back.
	        switch (requestCode) {
	                case 997: // photo album
	                    Message msgForPA = new Message();
	                    msgForPA.what = MSG_PHOTO_ALBUM_CALLBACK;
	                    msgForPA.arg1 = resultCode;
	                    msgForPA.obj = ((data == null) ? null : data.getData());
	                    sHandler.sendMessage(msgForPA);
	                        break;
	                case 998: // camera
	                    Message msgForPC = new Message();
	                    msgForPC.what = MSG_CAMERA_CALLBACK;
	                    msgForPC.arg1 = resultCode;
	                    sHandler.sendMessage(msgForPC);
	                        break;
	                case CameraManager.REQUEST_CROP: // crop image
	                        sHandler.sendEmptyMessage(MSG_CROP_CALLBACK);
	                        break;
	
	                default:
	                        break;
	        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Stored before initHelpers so the static context is already available while the helpers
		// start.
		sContext		= this;
		initHelpers();
		Cocos2dxHelper.setResourceDirname("");
		try {
			// realInit is found by reflection and called when the native loader posts
			// NATIVE_LOADER_FINISH; if the lookup fails, the trace is printed and realInit is
			// never registered.
			Method selector = BaseActivity.class.getMethod("realInit");
			Cocos2dxNotificationCenter.getInstance().addEventListener(this, "NATIVE_LOADER_FINISH", selector);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (!isAppForeground) {
			isAppForeground = true;
			
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// The check covers the whole process, so if another activity of the app is in the
		// foreground when this one stops, the flag stays true.
		if (!isAppOnForeground()) {
			isAppForeground = false;
			
		}
	}
	
	@Override
	public void realInit()
	{
		// Runs the base initialization first, then the native utilities, and only then creates
		// sHandler; messages posted before this point find no handler.
		super.realInit();
		mUtilsHelper.initNative();
		initHandler();
	}
	
	/**
	 * Show text input box to change information.
	 * @param content default text
	 * @param hintText	hint text
	 * @param inputType TextView.setInputType
	 * @param ifSingleLine	whether to use single line
	 */
	public static void showTextInput(String content, String hintText, int inputType, boolean ifSingleLine)
	{
		// Posts to sHandler instead of building the panel here, so the panel is created on the
		// handler's thread; sHandler must already exist.
		TextInputAttribute a = new TextInputAttribute(content, hintText, inputType, ifSingleLine);
		Message msg = new Message();
		msg.what = MSG_SHOW_TEXT_INPUT;
		msg.obj = a;
		sHandler.sendMessage(msg);
	}
	
	/**
	 * Waits 1000 ms off the handler thread and then asks the handler to start the crop; if the
	 * sleep is interrupted, the trace is printed and no start message is sent.
	 */
	public class CropThread extends Thread {
		@Override
		public void run() {
			try {
				sleep(1000);
				sHandler.sendEmptyMessage(MSG_CROP_SHOULD_START);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
