package com.solnevio.rhsdk.bean;

/**
 * SDK_CONFIG comes from the developer config; SdkConfigTask fills the other URLs from it.
 */
public class UConfigs {
    /**
     * Each starts empty and is public and writable, so any class may change it.
     */
    public static String SDK_CONFIG = "";
    public static String OPEN_GAME = "";
    public static String VERIFY_TOKEN = "";
    public static String UPLOAD_INFO = "";
    public static String ORDER_NUMBER = "";
    public static String OTHER_PAY = "";
    public static String PAY_CALLBACK = "";
}
