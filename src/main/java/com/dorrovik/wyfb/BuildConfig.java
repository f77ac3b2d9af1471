package com.dorrovik.wyfb;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
