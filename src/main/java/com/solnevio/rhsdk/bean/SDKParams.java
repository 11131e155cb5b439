/*
 * Wraps the given map without copying, so later changes to it show through.
 */
package com.solnevio.rhsdk.bean;

import java.util.Map;

/**
 * The developer config's entries.
 */
public class SDKParams {
    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.get(key);
    }

    public int getInt(String key) {
        // A missing key throws NullPointerException and non-numeric text throws
        // NumberFormatException; spaces are trimmed, so " 42 " gives 42.
        return Integer.parseInt(params.get(key).trim());
    }

    public boolean getBoolean(String key) {
        // False for a missing key or any text other than true, in any case.
        return Boolean.parseBoolean(params.get(key));
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
