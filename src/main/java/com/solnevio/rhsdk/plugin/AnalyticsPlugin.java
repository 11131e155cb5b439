package com.solnevio.rhsdk.plugin;

import com.solnevio.rhsdk.utils.ConfigLoader;

/**
 * The channel's analytics plugin, loaded as plugin type 5 when the config names one.
 */
public class AnalyticsPlugin {
    private static AnalyticsPlugin instance;
    private Object plugin;

    private AnalyticsPlugin() {
    }

    public static AnalyticsPlugin getInstance() {
        if (instance == null) {
            instance = new AnalyticsPlugin();
        }
        return instance;
    }

    /**
     * Leaves the plugin null when the config names no type 5 plugin or its class can't be made.
     */
    public void init() {
        plugin = ConfigLoader.getInstance().loadPlugin(5);
    }
}
