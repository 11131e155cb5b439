/*
 * Connects a Cocos2d-x native layer to JoyAudioLib. The native side calls the static methods here:
 * upload, download and coder setup run at once on the caller's thread, while the start, stop and
 * init requests are posted as messages to a single Handler. handleMessage then makes the
 * JoyAudioLib call on that Handler's looper thread. Results come back through NativeNotify, which
 * queues each one on the GL thread before calling the matching native method. initFromJava must
 * store the activity and notifier before the init message is handled, because handleMessage passes
 * both to JoyAudioLib.init.
 */
package joy.audio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.veltevio.jni.usersystem.ProductInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;

public class JoyAudioLibJNIWrapper extends Handler implements JoyAudioConfig
{
	private static JoyAudioLibJNIWrapper sWrapper = null;
	static Activity sActivity;
	static NativeNotify sNativeNotify;
	
	/**
	 * The enum ordinal is the message code, and handleMessage maps it back with values(), so both
	 * sides depend on the enum's order.
	 */
	protected static void invokeMainThreadMethod(JoyAudioNativeInterface jani,Bundle obj)
	{
		Message m = JoyAudioLibJNIWrapper.sharedInstance().obtainMessage();
		m.what = jani.ordinal();
		m.obj = obj;
		JoyAudioLibJNIWrapper.sharedInstance().sendMessage(m);
	}
	
	/**
	 * Each callback is queued on the GL view's thread, so the native notify methods run on the
	 * render thread, not on the audio or HTTP thread that raised them.
	 */
	public static class NativeNotify implements ProcessResultNotify
	{

		@Override
		public void RecordStatusNotify(final boolean recOK, final String reason)
		{
			Cocos2dxActivity.getGLView().queueEvent(new Runnable() {
				
				@Override
				public void run()
				{
					nativeRecordStatusNotify(recOK,reason);
				}
			});

		}

		@Override
		public void PlayStatusNotify(final boolean playOK, final String reason)
		{
			Cocos2dxActivity.getGLView().queueEvent(new Runnable() {
				
				@Override
				public void run()
				{
					nativePlayStatusNotify(playOK,reason);
				}
			});

		}

		@Override
		public void HttpDownloadResult(final String questID, final int retCode,
				final String responseData)
		{
			Cocos2dxActivity.getGLView().queueEvent(new Runnable() {
				
				@Override
				public void run()
				{
					nativeDownloadStatusNotify(questID, retCode, responseData);
				}
			});

		}

		@Override
		public void HttpUploadResult(final String questID, final int retCode,
				final String responseData)
		{
			Cocos2dxActivity.getGLView().queueEvent(new Runnable() {
				
				@Override
				public void run()
				{
					nativeUploadStatusNotify(questID, retCode, responseData);
				}
			});

		}
		
	}
	
	/**
	 * The no-argument Handler constructor binds to the looper of whichever thread first calls this
	 * method, and all later messages are handled there.
	 */
	public static JoyAudioLibJNIWrapper sharedInstance()
	{
		if(JoyAudioLibJNIWrapper.sWrapper == null)
		{
			JoyAudioLibJNIWrapper.sWrapper = new JoyAudioLibJNIWrapper();
		}
		
		return JoyAudioLibJNIWrapper.sWrapper;
	}
	
	public void initFromJava(Activity a)
	{
		sActivity = a;
		sNativeNotify = new NativeNotify();
		
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// Constants without a case here are ignored without error.
		switch (JoyAudioNativeInterface.values()[msg.what])
		{
			case kJoyAudioNativeInit:
				// The keys must match the ones initFromNative puts into the Bundle.
				Bundle b = (Bundle) msg.obj;
				JoyAudioLib.init(sNativeNotify, sActivity, b.getString("upUrl"), b.getString("downUrl"),
						b.getString("gameVer"), b.getString("agentCode"));
				break;
			case kJoyAudioNativeStartPlay:
				JoyAudioLib.startPlay();
				break;
			case kJoyAudioNativeStopPlay:
				JoyAudioLib.stopPlay();
				break;
			case kJoyAudioNativeStartRecord:
				JoyAudioLib.startRecord();
				break;
			case kJoyAudioNativeStopRecord:
				JoyAudioLib.stopRecord();
				break;
		}
	}

	public static boolean uploadVoiceFile(String filePath, String fileName,
			String roleInfoStr)
	{
		boolean ret = false;
		try
		{
			// If the role string does not parse, the JSONException is caught and false is
			// returned.
			ProductInfo.RoleInfo roleInfo = ProductInfo.RoleInfo.parse(roleInfoStr);
			ret = JoyAudioLib.uploadVoiceFile(filePath, fileName,
					roleInfo.userID, roleInfo.serverID, roleInfo.roleName, roleInfo.roleLevel);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	public static boolean downloadVoiceFile(String filePath, String fileName,
			String voiceText, String roleInfoStr)
	{
		boolean ret = false;
		try
		{
			ProductInfo.RoleInfo roleInfo = ProductInfo.RoleInfo.parse(roleInfoStr);
			// 去掉文本末尾的换行符
			while(voiceText.length() > 0 && voiceText.charAt(voiceText.length() - 1) == '\n')
			{
				voiceText = voiceText.substring(0, voiceText.length() - 1);
			}
			ret = JoyAudioLib.downloadVoiceFile(filePath, fileName,
					voiceText, roleInfo.userID, roleInfo.serverID, roleInfo.roleName, roleInfo.roleLevel);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	public static void initFromNative(String upUrl, String downUrl,
			String gameVer, String agentCode)
	{
		Bundle b = new Bundle();
		b.putString("upUrl", upUrl);
		b.putString("downUrl", downUrl);
		b.putString("gameVer", gameVer);
		b.putString("agentCode", agentCode);
		JoyAudioLibJNIWrapper.invokeMainThreadMethod(JoyAudioNativeInterface.kJoyAudioNativeInit, b);
	}
	public static boolean startPlay(String filePath)
	{
		// The decoder opens synchronously here, so the native caller learns at once whether the
		// file opened; only starting the thread is posted.
		boolean r = JoyAudioLib.initPlay(filePath);
		if(r)
		{
			JoyAudioLibJNIWrapper.invokeMainThreadMethod(JoyAudioNativeInterface.kJoyAudioNativeStartPlay, null);
		}
		else
		{
			Log.d("cocos2d-x debug","startPlay failed! " + filePath);
		}
		return r;
	}
	public static void stopPlay()
	{
		JoyAudioLibJNIWrapper.invokeMainThreadMethod(JoyAudioNativeInterface.kJoyAudioNativeStopPlay, null);
	}
	public static boolean startRecord(String filePath)
	{
		// Same pattern as startPlay: the encoder opens on the caller's thread, and the recording
		// thread starts only after it opens.
		boolean r = JoyAudioLib.initRecord(filePath);
		if(r)
		{
			JoyAudioLibJNIWrapper.invokeMainThreadMethod(JoyAudioNativeInterface.kJoyAudioNativeStartRecord, null);
		}
		else
		{
			Log.d("cocos2d-x debug","startRecord failed! " + filePath);
		}
		return r;
	}
	public static void stopRecord()
	{
		JoyAudioLibJNIWrapper.invokeMainThreadMethod(JoyAudioNativeInterface.kJoyAudioNativeStopRecord, null);
	}
	/**
	 * Implemented in native code and called only from the queued GL-thread runnables in
	 * NativeNotify.
	 */
	static native void nativeDownloadStatusNotify(String questID, int retCode,
			String responseData);
	static native void nativeUploadStatusNotify(String questID, int retCode,
			String responseData);
	static native void nativePlayStatusNotify(boolean playOK,String reason);
	static native void nativeRecordStatusNotify(boolean recOK,String reason);


}
