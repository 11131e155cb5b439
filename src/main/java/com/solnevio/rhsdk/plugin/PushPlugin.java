package com.solnevio.rhsdk.plugin;

import com.solnevio.rhsdk.utils.ConfigLoader;

/**
 * The channel's push plugin, loaded as plugin type 3 when the config names one.
 */
public class PushPlugin {
    private static PushPlugin instance;
    private Object plugin;

    private PushPlugin() {
    }

    public static PushPlugin getInstance() {
        if (instance == null) {
            instance = new PushPlugin();
        }
        return instance;
    }

    /**
     * Leaves the plugin null when the config names no type 3 plugin or its class can't be made.
     */
    public void init() {
        plugin = ConfigLoader.getInstance().loadPlugin(3);
    }
}
