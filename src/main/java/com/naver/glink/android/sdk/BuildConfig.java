package com.naver.glink.android.sdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.naver.glink.android.sdk";
    public static final String BUILD_TYPE = "sdkRelease";
    public static final String FLAVOR = "real";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
