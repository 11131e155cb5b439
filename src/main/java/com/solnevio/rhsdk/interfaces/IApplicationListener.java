package com.solnevio.rhsdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * An application proxy named in the meta-data, driven by the host application.
 */
public interface IApplicationListener {
    /**
     * YHSDK.init calls this with the application, before onProxyCreate.
     */
    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate();
}
