package com.solnevio.rhsdk.plugin;

import com.solnevio.rhsdk.utils.ConfigLoader;

/**
 * The channel's share plugin, loaded as plugin type 4 when the config names one.
 */
public class SharePlugin {
    private static SharePlugin instance;
    private Object plugin;

    private SharePlugin() {
    }

    public static SharePlugin getInstance() {
        if (instance == null) {
            instance = new SharePlugin();
        }
        return instance;
    }

    /**
     * Leaves the plugin null when the config names no type 4 plugin or its class can't be made.
     */
    public void init() {
        plugin = ConfigLoader.getInstance().loadPlugin(4);
    }
}
