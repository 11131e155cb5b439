package com.evvavio.sdk;

/**
 * The YH application proxy: the same calls as the RH SDK's, so RHSDK can drive it too.
 */
public interface IApplicationListener extends com.solnevio.rhsdk.interfaces.IApplicationListener {
}
