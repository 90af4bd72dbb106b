package com.tiktok.updater;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.jdoe.updater";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "75";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
