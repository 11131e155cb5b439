/*
 * Holds the server endpoint addresses, each built by appending a path to one of two base URLs.
 */
package com.solnevio.sdk.http;

public class Api {
	public static final String BASE_URL = "https://gamesdk.example/";
	public static final String UC_BASE_URL = "https://usercenter.example/";

	public static final String EXIT_STAT_URL = BASE_URL + "stat/exit.do";
	public static final String UCENTER_URL = UC_BASE_URL + "wap/index.do";
	public static final String RESET_PWD = UC_BASE_URL+"wap/user/findPassword.do";

	public static final String PAY = BASE_URL+"pay/payGame.do";

	public static final String STAT_URL = BASE_URL+"stat/boot.do";
	public static final String OPEN_GAME = BASE_URL+"api/sdk4/openGame.do";

	//发送账号信息到手机
	public static final String SEND_ACCOUNT_INFO = UC_BASE_URL+"sms/sendUserInfo.do";


	/**
	 * These four are not final, so other code may reassign them at runtime; the final constants
	 * above keep their values.
	 */
	public static String QUICK_LOGIN = BASE_URL + "api/user/random4.do";
	public static String TOKEN_VERIFY = BASE_URL + "api/user/token4.do";
	public static String REG = BASE_URL + "api/user/reg4.do";
	public static String LOGIN = BASE_URL + "api/user/login4.do";



}
