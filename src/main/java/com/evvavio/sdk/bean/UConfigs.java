/*
 * Constant endpoint paths, report keys and base addresses used across the SDK, plus one mutable
 * static, FLAG, that is rewritten at run time rather than fixed.
 */
package com.evvavio.sdk.bean;

public class UConfigs {

    public static final String DEFAULT_TEXT_A = "";
    public static final String DEFAULT_TEXT_B = "";
    public static final String DEFAULT_TEXT_C = "";
    /**
     * Not final. OrderTask reassigns it before each order request, and ProgressWebViewClient reads
     * it as the URL prefix that decides which links open outside the WebView.
     */
    public static String FLAG = "";
    public static final String LEVELFLOW_LOG = "log/levelFlow.html";
    public static final String LOG_NEW_FRIEND = "/api/info.html";
    public static final String PAY_MSDK_ORDER_NO = "pay/getOrderNo.html";
    public static final String PAY_MSDK_ORDER_URL = "pay/getOrderUrl.html";
    public static final String PAY_ORDERS = "pay/getOrderID.html";
    public static final String TYPE_SYSTEM = "0";
    public static final String UPDATE_VERSION = "api/checkGameUpdate.html";
    public static final String UP_LEVEL = "reportLevel";
    public static final String UP_NEW = "https://platform.sdk.example/";
    public static final String UP_RELOG = "reportLog";
    public static final String UP_SA = "https://report.sdk.example/";
    public static final String UP_TIMES = "reportDuration";
    public static final String URL_CONNECTION = "";
    public static final String URL_KEY = "";
}
