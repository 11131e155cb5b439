/*
 * Delivers user-system results to native code on the Cocos2dx GL thread. nativeCallback queues a
 * Runnable on the GL view. When it runs, it picks the native method that matches the action and
 * passes the status code's ordinal and the message text. The singleton is created lazily, without
 * synchronization.
 */
package com.veltevio.jni.usersystem;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UserSystemCallback{
	private static UserSystemCallback sInstance							=null;
	
	public static UserSystemCallback getInstance(){
		if( sInstance==null ){
			sInstance=new UserSystemCallback();
		}
		return sInstance;
	}

	public void nativeCallback(final UserSystemConfig.USAction interfaceType, final UserSystemConfig.USStatusCode statusCode, final String message){
		Cocos2dxActivity.getGLView().queueEvent(new Runnable(){
			@Override
			public void run(){
				try{
					// Native code receives the enum position, not the enum, so reordering
					// USStatusCode constants changes the numbers it sees.
					int status=statusCode.ordinal();
					
					switch(interfaceType){
					case kActionLogin:
						getInstance().nativeLoginCallback(status, message);
					break;
					case kActionLogout:
						getInstance().nativeLogoutCallback(status, message);
					break;
					case kActionPurchase:
						getInstance().nativePurchaseCallback(status, message);
					break;
					case kActionOpenUserCenter:
						getInstance().nativeOpenUserCenterCallback(status, message);
					break;
					case kActionSwitchAccount:
						getInstance().nativeSwitchAccountCallback(status, message);
					break;
					case kActionChangeAccount:
						getInstance().nativeChangeAccountCallback(status, message);
					break;
					
					// Actions with no case here, such as update or the extra API, are dropped
					// without notifying native code.
					default:
					break;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	private native void nativePurchaseCallback(int statusCode, String retJson);

	private native void nativeLoginCallback(int statusCode, String retJson);

	private native void nativeInitCallback(int statusCode, String retJson);

	private native void nativeLogoutCallback(int statusCode, String retJson);
	
	private native void nativeOpenUserCenterCallback(int statusCode, String retJson);
	
	private native void nativeExtraCallback(int statusCode, String retJson);
	
	private native void nativeSwitchAccountCallback(int statusCode, String retJson);
	
	private native void nativeChangeAccountCallback(int statusCode, String retJson);
}
