package com.solnevio.rhsdk.plugin;

import com.solnevio.rhsdk.utils.ConfigLoader;

/**
 * The channel's download plugin, loaded as plugin type 6 when the config names one.
 */
public class DownloadPlugin {
    private static DownloadPlugin instance;
    private Object plugin;

    private DownloadPlugin() {
    }

    public static DownloadPlugin getInstance() {
        if (instance == null) {
            instance = new DownloadPlugin();
        }
        return instance;
    }

    /**
     * Leaves the plugin null when the config names no type 6 plugin or its class can't be made.
     */
    public void init() {
        plugin = ConfigLoader.getInstance().loadPlugin(6);
    }
}
