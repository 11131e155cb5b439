/*
 * Adapts the RHSDK library to the YHSDK host through one shared instance. That instance tracks an
 * init and login state machine, passes activity lifecycle events and RHSDK results back to YHSDK,
 * and guards login and payment by that state. Initialization registers both callbacks, marks the
 * state inited, calls RHSDK.init and then runs any login requested before init. Login sets
 * StateLogin and hands off to UserPlugin on the main thread; the asynchronous onAuthResult later
 * moves the state to StateLogined or back to StateInited. Payment, extra-data upload, logout,
 * switch-login and exit map host data onto RHSDK beans or plugin calls.
 */
package com.evvavio.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.interfaces.IRHSdkListener;
import com.solnevio.rhsdk.plugin.PayPlugin;
import com.solnevio.rhsdk.plugin.UserPlugin;
import com.solnevio.rhsdk.utils.Logger;
import com.solnevio.rhsdk.ui.GameExitDialog;

public class SolneVioRHSDK {
	/**
	 * login and pay compare ordinals with <, so declaration order matters: Default 0, Initing 1,
	 * Inited 2, Login 3, Logined 4. Reordering the constants changes which calls are allowed.
	 */
	enum SDKState{
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined,
	}
	private SDKState state = SDKState.StateDefault;
	/**
	 * Set when login is called before init. initSDK clears it and calls login once the state
	 * reaches StateInited. If init throws, the flag stays true, so the next successful init still
	 * logs in.
	 */
	private boolean loginAfterInit = false;

	private static SolneVioRHSDK instance;

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so
	 * SolneVioRHUser and SolneVioRHPay share one state and one flag.
	 */
	public static SolneVioRHSDK getInstance(){
		if (instance==null) {
			instance = new SolneVioRHSDK();
		}
		return instance;
	}

	private void initSDK(){
		YHLogger.DEBUG_MODES = false;
		YHLogger.getInstance().setTesting(4086, 1, "initSDK()");
		YHLogger.getInstance().setTesting(4086, 1, "初始化中");
		// Marks init as in progress before the callbacks are registered; an exception anywhere
		// below resets the state to StateDefault.
		state = SDKState.StateIniting;
		try {
			// Each lifecycle override calls the adapter's super method and then forwards the same
			// event to RHSDK; onConfigurationChanged only logs and calls super.
			YHSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					YHLogger.getInstance().i("onActivityResult");
					super.onActivityResult(requestCode, resultCode, data);
					RHSDK.getInstance().onActivityResult(requestCode, resultCode, data);
				}

				@Override
				public void onConfigurationChanged(Configuration newConfig) {
					YHLogger.getInstance().i("onConfigurationChanged");
					super.onConfigurationChanged(newConfig);
				}

				@Override
				public void onCreate() {
					YHLogger.getInstance().i("onCreate");
					super.onCreate();
					RHSDK.getInstance().onCreate();
				}

				@Override
				public void onDestroy() {
					super.onDestroy();
					YHLogger.getInstance().i("onDestroy");
					RHSDK.getInstance().onDestroy();
				}

				@Override
				public void onNewIntent(Intent intent) {
					super.onNewIntent(intent);
					YHLogger.getInstance().i("onNewIntent");
					RHSDK.getInstance().onNewIntent(intent);
				}

				@Override
				public void onPause() {
					super.onPause();
					YHLogger.getInstance().i("onPause");
					RHSDK.getInstance().onPause();
				}

				@Override
				public void onRestart() {
					super.onRestart();
					YHLogger.getInstance().i("onRestart");
					RHSDK.getInstance().onRestart();
				}

				@Override
				public void onResume() {
					super.onResume();
					YHLogger.getInstance().i("onResume");
					RHSDK.getInstance().onResume();
				}

				@Override
				public void onStart() {
					super.onStart();
					YHLogger.getInstance().i("onStart");
					RHSDK.getInstance().onStart();
				}

				@Override
				public void onStop() {
					super.onStop();
					YHLogger.getInstance().i("onStop");
					RHSDK.getInstance().onStop();
				}
				
			});
			// RHSDK delivers its results here asynchronously, after initSDK has already returned.
			RHSDK.getInstance().setSDKListener(new IRHSdkListener() {
				
				@Override
				public void onSwitchAccount() {
					YHSDK.getInstance().onSwitchAccount();
					login();
				}
				
				@Override
				public void onSureQuitResult() {
				}
				
				@Override
				public void onResult(int code, String desc) {
					// Init results (1, 2) only update the state. Login, logout and pay results (4,
					// 5, 8, 10, 11) are forwarded to YHSDK under the same code, and any other code
					// is only logged.
					switch (code) {
					case 1:
						SolneVioRHSDK.this.state = SDKState.StateInited;
						Logger.log("result info:初始化成功 :" + desc);
						YHLogger.getInstance().setTesting(4086, 1,"==初始化成功");
						break;
					case 2:
						Logger.log("result info:初始化失败:" + desc);
						// A failure drops the state to StateDefault, so the next login() call runs
						// initSDK again.
						SolneVioRHSDK.this.state = SDKState.StateDefault;
						YHLogger.getInstance().i("YHCode.CODE_INIT_FAIL :*CODE_INIT_FAIL");
						break;
					case 5:
						Logger.log("result info:登录失败:" + desc);
						YHSDK.getInstance().onResult(5, "CODE_LOGIN_FAIL");
						YHLogger.getInstance().i("YHCode.CODE_LOGIN_FAIL :*CODE_LOGIN_FAIL");
						break;
					case 4:
						Logger.log("result info:登录成功:" + desc);
						YHSDK.getInstance().onResult(4, "CODE_LOGIN_SUCCESS");
						YHLogger.getInstance().i("YHCode.CODE_LOGIN_SUCCESS :*CODE_LOGIN_SUCCESS");
						break;
					case 8:
						Logger.log("result info:退出成功:" + desc);
						YHSDK.getInstance().onResult(8, "CODE_LOGOUT_SUCCESS");
						YHLogger.getInstance().i("YHCode.CODE_LOGOUT_SUCCESS :*CODE_LOGOUT_SUCCESS");
						break;
					case 10:
						Logger.log("result info:支付成功:" + desc);
						YHSDK.getInstance().onResult(10, "CODE_EXIT_SUCCESS");
						YHLogger.getInstance().i("YHCode.CODE_PAY_SUCCESS : *CODE_PAY_SUCCESS");
						break;
					case 11:
						Logger.log("result info:支付失败:" + desc);
						YHSDK.getInstance().onResult(11, "CODE_EXIT_SUCCESS");
						YHLogger.getInstance().i("YHCode.CODE_PAY_FAIL :*CODE_PAY_FAIL");
						break;
					default:
						Logger.log("result info:其它:" + desc);
						break;
					}
				}
				
				@Override
				public void onLogout() {
					YHSDK.getInstance().onLogout();
				}
				
				@Override
				public void onCancelQuitResult() {
					
				}
				
				@Override
				public void onAuthResult(final UToken result) {
					// The result is handled on the main thread, which is also where the state
					// moves to StateLogined or back to StateInited.
					YHSDK.getInstance().runOnMainThread(new Runnable() {  
						  
						@Override  
	            		public void run() {  
	            			if(result.isSuccess())
	            			{
	            				String token = result.getToken();
	            				String userID = result.getUid();
	            				String sdkUserID = result.getSuid();
	            				
	            				
	            				YHLogger.getInstance().i("token is :" + token);
	            				YHLogger.getInstance().i("userID is :" + userID);
	            				YHLogger.getInstance().i("sdkUserID is :" + sdkUserID);
	            				// Only the token goes on to YHSDK; the two user ids are only
	            				// logged.
	            				YHSDK.getInstance().onLoginResult(token);
	            			    SolneVioRHSDK.this.state = SDKState.StateLogined;
	            			}
	            			else
	            			{
	            				YHLogger.getInstance().e("token :Get token error.");
	            				YHSDK.getInstance().onResult(5, "Login Fail.");
	            				// Going back to StateInited lets a later login() skip init, while
	            				// pay() still refuses.
	            				SolneVioRHSDK.this.state = SDKState.StateInited;
	            			}

	            		}  
	                });
				}
			});
			// The state becomes StateInited before RHSDK.init runs and before its code 1 callback
			// arrives, so login and the loginAfterInit check below do not wait for that callback.
			state = SDKState.StateInited;
		
			RHSDK.getInstance().init(YHSDK.getInstance().getContext());

			// YHSDK gets its init result from this line; the listener's code 1 and 2 branches do
			// not forward to YHSDK.
			YHSDK.getInstance().onResult(1, "初始化成功");
			if (loginAfterInit) {
				// Cleared before calling login so that call cannot re-enter this branch; login now
				// sees StateInited and proceeds.
				loginAfterInit = false;
				login();
			}
		} catch (Exception e) {
			e.printStackTrace();
			SolneVioRHSDK.this.state = SDKState.StateDefault;
			YHSDK.getInstance().onResult(2, "初始化失败");
			YHLogger.getInstance().setTesting(4086, 4,"初始化失败=>" + e.getMessage());
		}
	}

	/**
	 * If UserPlugin supports SDK-side exit, the plugin handles it. Otherwise an exit dialog is
	 * built with confirm and cancel handlers.
	 */
	public void exitSDK(){
		try {
			YHLogger.getInstance().i("**** exit :");
			if(UserPlugin.getInstance().isSupport(UserPlugin.SUPPORT_EXIT_FOR_SDK))
			{
				UserPlugin.getInstance().exitForSdk();
			}else
			{
				//退出游戏，游戏自己实现
				final GameExitDialog mGameExitDialog = new GameExitDialog(YHSDK.getInstance().getContext());
				mGameExitDialog.setPositiveOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Confirm notifies UserPlugin and YHSDK and finishes the activity;
						// System.exit(0) then ends the process, so nothing after it runs.
						mGameExitDialog.dismiss();
						UserPlugin.getInstance().exitForGame();
						YHSDK.getInstance().onSureQuitResult();
						YHSDK.getInstance().getContext().finish();
						System.exit(0);
					}
				});
				mGameExitDialog.setNegativeOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Cancel only closes the dialog and notifies YHSDK.
						mGameExitDialog.dismiss();
						YHSDK.getInstance().onCancelQuitResult();
						
					}
				});
			}
		} catch (Exception e) {
			// If any step throws, the activity is finished and the process exits without showing a
			// dialog.
			e.printStackTrace();
			YHSDK.getInstance().getContext().finish();
			System.exit(0);
		}
	}

	/**
	 * parseSDKParams only logs, so the effect is that of calling the private initSDK directly.
	 */
	public void initSDK(SDKParams params){
		YHLogger.getInstance().i("===== initSDK :");
		parseSDKParams(params);
		initSDK();
	}

	/**
	 * Example: called in StateDefault (0 < 2), it sets loginAfterInit and runs initSDK. initSDK
	 * ends by calling login again at StateInited, and that second pass checks the network.
	 */
	public void login(){
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			loginAfterInit = true;
			initSDK();
			return;
		}
		// With no network, code 0 is reported to YHSDK and the state stays unchanged.
		if(!SDKTools.isNetworkAvailable(YHSDK.getInstance().getContext()))
		{
			YHSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		  
	    try {  
	    	// StateLogin is set before the plugin call; onAuthResult later replaces it.
	    	state = SDKState.StateLogin;
	      	YHLogger.getInstance().i("**** login :--"+YHSDK.getInstance().getContext());
	    	// Only posting the Runnable is inside the try, so exceptions that UserPlugin.login
	    	// throws later on the main thread are not caught here.
	    	YHSDK.getInstance().runOnMainThread(new Runnable() {  
	              @Override  
	              public void run() {  
	            	  UserPlugin.getInstance().login();
	              }  
	          });
	    } catch (Exception e) {  
	        e.printStackTrace();  
	        // If posting fails, the state returns to StateInited and YHSDK gets code 5.
	        state = SDKState.StateInited;
	        YHSDK.getInstance().onResult(5, e.getMessage()+"Login onError...");
	    }
	}

	/**
	 * Plugin exceptions are printed and swallowed. The state is not changed here; the RHSDK
	 * onLogout callback reports logout to YHSDK.
	 */
	public void logout(){
		try {
			UserPlugin.getInstance().logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void parseSDKParams(SDKParams params){
		YHLogger.getInstance().i("====== parseSDKParams :");
		
	}

	/**
	 * Only StateLogined (ordinal 4) passes. Any earlier state gets code 11 without the plugin
	 * being called.
	 */
	public void pay(YHPayParams params){
		if (state.ordinal() < SDKState.StateLogined.ordinal()) {
			YHSDK.getInstance().onResult(11, "The user is not logged in.");
			return;
		}
		if(!SDKTools.isNetworkAvailable(YHSDK.getInstance().getContext()))
		{
			YHSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		try {
			// Copies the host's fields onto RHSDK's PayParams; the host order id is set as both
			// OrderID and CpOrderID.
			PayParams payParams = new PayParams();
			payParams.setOrderID(params.getOrderID());
			payParams.setPrice(params.getPrice());
			payParams.setProductId(params.getProductId());
			payParams.setProductName(params.getProductName());
			payParams.setProductDesc(params.getProductDesc());
			payParams.setRoleId(params.getRoleId());
			payParams.setCpOrderID(params.getOrderID());
			payParams.setRoleLevel(params.getRoleLevel());
			payParams.setRoleName(params.getRoleName());
			payParams.setServerId(params.getServerId());
			payParams.setServerName(params.getServerName());
			payParams.setVip(params.getVip());
			// The outcome arrives later through the listener's codes 10 or 11.
			PayPlugin.getInstance().pay(payParams);
		 } catch (Exception e) {
	       e.printStackTrace();
	       // A failure while building or sending the request reports code 11 with the exception
	       // message.
	       YHSDK.getInstance().onResult(11,e.getMessage()+"--pay error");
	        }
	}

	public void submitExtraData(UserExtraData extraData) {
		// Only data type 3 is uploaded; null or any other type returns silently.
		if (extraData == null || extraData.getDataType() != 3)
			return;
		try {
			UserPlugin.getInstance().isSupport(UserPlugin.SUPPORT_SUBMIT_EXTRA_DATA);
			com.solnevio.rhsdk.bean.UserExtraData rhExtraData = new com.solnevio.rhsdk.bean.UserExtraData();
			rhExtraData.setDataType(extraData.getDataType());
			// The numeric server id and money are converted with String.valueOf, and the VIP field
			// is filled from getOthers.
			rhExtraData.setServerID(String.valueOf(extraData.getServerID()));
			rhExtraData.setServerName(extraData.getServerName());
			rhExtraData.setRoleID(extraData.getRoleID());
			rhExtraData.setRoleName(extraData.getRoleName());
			rhExtraData.setRoleLevel(extraData.getRoleLevel());
			rhExtraData.setMoneyNum(String.valueOf(extraData.getMoneyNum()));
			rhExtraData.setRoleGameName(extraData.getRoleGameName());
			rhExtraData.setRoleVIP(String.valueOf(extraData.getOthers()));
			rhExtraData.setGameName(extraData.getGameName());
			Logger.devLog("upload:"+rhExtraData.toString());
			UserPlugin.getInstance().submitExtraData(rhExtraData);
		} catch (Exception e) {
			// Upload errors are logged and not reported to YHSDK.
			e.printStackTrace();
			YHLogger.getInstance().e("扩展参数提交失败" + e.getMessage());
		}
	}

	/**
	 * Unlike login, no state check is made; only network availability is tested.
	 */
	public void switchLogin(){
		if(!SDKTools.isNetworkAvailable(YHSDK.getInstance().getContext()))
		{
			YHSDK.getInstance().onResult(0, "WARNING:The network now is unavailable");
			return;
		}
		YHLogger.getInstance().i("**** switchLogin :");
		UserPlugin.getInstance().switchLogin();
	}

}
