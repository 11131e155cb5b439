/*
 * Stand-in for the channel SDK's common utilities (outside code that can't be had here).
 */
package com.ijunhai.sdk.common.util;

import org.json.JSONObject;

/** What the channel config says of the game. */
public class SdkInfo {
    private static final SdkInfo instance = new SdkInfo();
    private String gameId = "";

    public static SdkInfo getInstance() {
        return instance;
    }

    public void init(JSONObject channelConfig) {
        gameId = channelConfig.optString("gameId");
    }

    public String getGameId() {
        return gameId;
    }
}
