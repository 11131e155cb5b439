package com.solnevio.rhsdk.interfaces;

/**
 * Handed in by the layer above through RHSDK.setYHApplicationListener.
 */
public interface RHApplicationListener {
    void loadSDKTipListeners(String applicationName, String packageName, String tip);

    void loadSDK();

    /**
     * Returns a plain Object; callers must cast what it gives.
     */
    Object waitTime(String time);

    void toObjectListeners(String packageName);
}
