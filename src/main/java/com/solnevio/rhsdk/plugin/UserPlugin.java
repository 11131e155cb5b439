/*
 * Routes the game's account calls (login, logout, account switching, account center, extra-data
 * submission and exit) to a channel IUser plugin held by one shared instance. init() must run
 * first to fill userPlugin; until then every support check reports false. Each entry point asks
 * RHSDK whether the function is supported and forwards to the plugin if so. For login, logout,
 * switching and exit, an unsupported function instead shows a simulated AlertDialog whose buttons
 * fire the RHSDK callbacks and update the static RHSDK.isLogin flag.
 */
package com.solnevio.rhsdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.UserExtraData;
import com.solnevio.rhsdk.interfaces.IUser;
import com.solnevio.rhsdk.tasks.MockLoginTask;
import com.solnevio.rhsdk.tasks.SdkConfigTask;
import com.solnevio.rhsdk.tasks.UploadUserInfoTask;
import com.solnevio.rhsdk.ui.BaseFunction;
import com.solnevio.rhsdk.utils.ConfigLoader;
import com.solnevio.rhsdk.utils.Logger;

/**
 * 账号插件
 */
public class UserPlugin {

    


    //单例实例
    private static UserPlugin instance;

    //定义渠道账号插件
    private IUser userPlugin;


    // 插件支持函数
    public static final String SUPPORT_LOGIN = "login";
    public static final String SUPPORT_LOGOUT = "logout";
    public static final String SUPPORT_SWITCH_LOGIN = "switchLogin";

    public static final String SUPPORT_EXIT_FOR_SDK = "exitForSdk";
    public static final String SUPPORT_EXIT_FOR_GAME = "exitForGame";

    public static final String SUPPORT_ACCOUNT_CENTER = "showAccountCenter";
    public static final String SUPPORT_SUBMIT_EXTRA_DATA = "submitExtraData";

    private UserPlugin() {

    }

    /**
     * Creates the instance on the first call; later calls return that same object, so all callers
     * share one userPlugin field.
     */
    public static UserPlugin getInstance() {
        if (instance == null) {
            instance = new UserPlugin();
        }
        return instance;
    }




    /**
     * 渠道账号插件初始化
     * 使用该变量userPlugin之前需要初始化
     */
    public void init() {
        // If the loader yields null, userPlugin stays null, and isSupport then returns false for
        // every function; calling init again replaces the plugin.
        userPlugin = (IUser) ConfigLoader.getInstance().loadPlugin(1);
    }

    /**
     * With no plugin this returns false for every name and also shows a toast when the exitForSdk
     * name is queried; otherwise the plugin's isSupportMethod decides.
     */
    public boolean isSupport(String function) {
		boolean result = true;
		if(null == userPlugin){
			if(SUPPORT_EXIT_FOR_SDK.equals(function)){
				BaseFunction.showToast("判断渠道sdk是否含有游戏退出框");
			}
			result = false;
		}else{
			result = userPlugin.isSupportMethod(function);
		}
		return result;
    }

    /**
     * Goes through getInstance(), so the answer always comes from the shared instance's plugin.
     */
    public boolean isUserSupport(String function) {
		return getInstance().isSupport(function);
    }

    /**
     * 启动渠道SDK登陆界面
     */
    public void login() {
    	Logger.devLog("userPlugin login()");
    	// Fallback path: the positive button runs MockLoginTask and the neutral button reports
    	// code 5. The dialog is cancelable, so backing out closes it without any callback.
    	if (!RHSDK.getInstance().isUserSupport(SUPPORT_LOGIN)) {
    		Logger.devLog("无登录插件，调用模拟登录！");
    		AlertDialog.Builder builder = new AlertDialog.Builder(RHSDK
					.getInstance().getContext());
			builder.setTitle("登录功能验证");
			builder.setMessage("已填写默认登录信息，点击即可登录！");
			builder.setCancelable(true);

			builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new MockLoginTask().execute();
					dialog.dismiss();
				}
			});

			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					RHSDK.getInstance().onResult(5, "登录失败");
					dialog.dismiss();
				}
			});

			builder.show();
		} else {
			// A supported function with a null plugin does nothing and fires no callback.
			if (null == userPlugin) {
				// 禁止逻辑处理
			} else {
				Logger.devLog("有效登录插件，调用渠道登录！"+ SdkConfigTask.configLoaded + "--" +userPlugin.getClass().getName());
				// Login is forwarded only after SdkConfigTask.configLoaded is set; before that the
				// call is skipped silently, so the caller has to call again later.
				if(SdkConfigTask.configLoaded){
					userPlugin.login();
				}
			}
		}
    	
    }
    
    /**
     * Unlike login(), this has no fallback: an unsupported function or a null plugin leaves
     * customData unused and fires no callback.
     */
    public void login(String customData) {
    	Logger.devLog("userPlugin login(customData)");
    	if(RHSDK.getInstance().isUserSupport(SUPPORT_LOGIN)){
    		if (null == userPlugin) {
				// 禁止逻辑处理
			} else {
				userPlugin.loginCustom(customData);
			}
    	}
    }

    /**
     * 游戏中切换账号，账号登出接口
     */
    public void logout() {
    	Logger.devLog("userPlugin logout");
    	
    	if (!RHSDK.getInstance().isUserSupport(SUPPORT_LOGOUT)) {
    		Logger.devLog("不支持账号退出功能");
    		// The fallback depends on RHSDK.isLogin: when not logged in, a toast is shown and no
    		// dialog or callback follows.
    		if(!RHSDK.isLogin){
    			Toast.makeText(RHSDK.getInstance().getContext(), "尚未登录", Toast.LENGTH_SHORT).show();
    		}else{
    			AlertDialog.Builder builder = new AlertDialog.Builder(RHSDK
    					.getInstance().getContext());
    			builder.setTitle("模拟退出账号");
    			builder.setMessage("退出当前账号，收到对应回调游戏需回到登录界面");
    			builder.setCancelable(true);

    			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					// The flag is cleared before the callbacks run, so code reacting to
    					// onLogout already sees isLogin as false.
    					RHSDK.isLogin = false;
    					RHSDK.getInstance().onLogout();
    					RHSDK.getInstance().onResult(8, "账号已退出");
    					dialog.dismiss();
    				}
    			});

    			// Cancelling a simulated logout only closes the dialog and reports nothing,
    			// whereas cancelling a simulated switch reports code 5.
    			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
    			});

    			builder.show();
    		}
		} else {
			if (null == userPlugin) {
				// 禁止逻辑处理
			} else {
				userPlugin.logout();
			}
		}
    }
    
    public void switchLogin() {
    	Logger.devLog("userPlugin switchLogin");
    	if (!RHSDK.getInstance().isUserSupport(SUPPORT_SWITCH_LOGIN)) {
    		Logger.devLog("不支持切换账号功能");
    		if(!RHSDK.isLogin){
    			Toast.makeText(RHSDK.getInstance().getContext(), "尚未登录", Toast.LENGTH_SHORT).show();
    		}else{
    			AlertDialog.Builder builder = new AlertDialog.Builder(RHSDK
    					.getInstance().getContext());
    			builder.setTitle("模拟切换账号");
    			builder.setMessage("切换账号一般是退出当前账号，收到对应回调游戏需回到登录界面");
    			builder.setCancelable(true);

    			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					// Same order as the logout dialog: clear the flag, then onSwitchAccount,
    					// then the result code.
    					RHSDK.isLogin = false;
    					RHSDK.getInstance().onSwitchAccount();
    					RHSDK.getInstance().onResult(4, "切换成功");
    					dialog.dismiss();
    				}
    			});

    			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					RHSDK.getInstance().onResult(5, "切换失败");
    					dialog.dismiss();
    				}
    			});

    			builder.show();
    		}
		} else {
			if (null == userPlugin) {
				//禁止逻辑处理
			} else {
				userPlugin.switchLogin();
			}
		}

    }

    /**
     * 打开用户中心
     */
    public void showAccountCenter() {
    	Logger.devLog("userPlugin showAccountCenter");
    	// There is no simulated account center; an unsupported function only writes a log line.
    	if (!RHSDK.getInstance().isUserSupport(SUPPORT_ACCOUNT_CENTER)) {
    		Logger.devLog("不支持打开用户中心功能");
    	}else{
    		if (null == userPlugin) {
    			//禁止逻辑处理
    		} else {
    			userPlugin.showAccountCenter();
    		}
    	}
    }


    
    /**
     * 账号信息提交接口
     * @param data 需要提交的用户账号扩展信息UserExtraData
     */
    public void submitExtraData(UserExtraData data) {
    	Logger.devLog("userPlugin submitExtraData");
    	// data must not be null: in this branch toString() would throw outside any try block.
    	if (null == userPlugin) {
    		BaseFunction.showToast("提交用户信息:\n" + data.toString());
    		//禁止逻辑处理
    	} else {
    		try {
    			userPlugin.submitExtraData(data);
    			//其他渠道在类型为3或5且有角色名时，将用户角色信息上报到后台系统
    			if(!"solnevio".equals(RHSDK.getInstance().getCurrentChannelName())) {
					int type = data.getDataType();
					// Example: type 3 with role name "Hero" starts the upload; type 3 with a null
					// or empty role name, or type 4, does not.
					if((type == 3 || type == 5) && !TextUtils.isEmpty(data.getRoleName())) {
						new UploadUserInfoTask().execute(data);
					}
				}
    		} catch (Exception e) {
    			e.printStackTrace();
    			Logger.devLog("提交用户信息信息异常："+e.getMessage());
    		}
		}
    }

    /**
     * 退出游戏回调确认接口，
     */
    public void exitForGame() {
    	Logger.devLog("userPlugin exitForGame");
    	// There is no fallback: with no plugin nothing happens, and plugin exceptions are logged,
    	// not rethrown.
    	if (null == userPlugin) {
    		//禁止逻辑处理
    	} else {
    		try {
    			userPlugin.exitForGame();
    		} catch (Exception e) {
    			e.printStackTrace();
    			Logger.devLog("exitForGame异常："+e.getMessage());
    		}
    	}
    }

    /**
     * 退出游戏接口
     * 游戏主动执行退出时调用
     * 如果渠道有游戏退出框直接调用
     * 如果渠道没有游戏退出框则弹出默认退出框-->确定调用onSureQuitResult并结束进程-->取消调用onCancelQuitResult
     */
    public void exitForSdk() {
    	Logger.devLog("userPlugin exitForSdk");
    	// When the channel has no exit dialog of its own, a default confirmation dialog takes its
    	// place.
    	if (!RHSDK.getInstance().isUserSupport(SUPPORT_EXIT_FOR_SDK)) {
					AlertDialog.Builder builder = new AlertDialog
							.Builder(RHSDK.getInstance().getContext());
					builder.setTitle("提示");
					builder.setMessage("确定退出游戏吗？");
					builder.setCancelable(true);

					builder.setPositiveButton("确定", new DialogInterface
							.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After onSureQuitResult the context is finished and System.exit(0)
							// ends the process at once, so any work in that callback must be done
							// before it returns.
							dialog.dismiss();
							RHSDK.getInstance().onSureQuitResult();
							RHSDK.getInstance().getContext().finish();
							System.exit(0);
						}
					});

					builder.setNeutralButton("取消", new DialogInterface
							.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
						                    int which) {
							dialog.dismiss();
							// Only the neutral button reports a cancel; closing the cancelable
							// dialog with back fires no callback.
							RHSDK.getInstance().onCancelQuitResult();
						}
					});

					builder.show();
    	} else {
    			// A supported exit with a null plugin neither shows a dialog nor ends the process.
    			if (null == userPlugin) {
    				//禁止逻辑处理
    			} else {
    				userPlugin.exitForSdk();
    			}
    		}
    }




}
