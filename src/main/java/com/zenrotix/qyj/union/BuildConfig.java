package com.zenrotix.qyj.union;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
