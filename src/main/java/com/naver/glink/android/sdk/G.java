package com.naver.glink.android.sdk;

import android.content.Context;

/**
 * The SDK's shared state: the host's context and the configuration.
 */
public class G {
    private static final Configuration CONFIGURATION = new Configuration();
    private static Context context;

    public static void init(Context hostContext) {
        context = hostContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Configuration configure() {
        return CONFIGURATION;
    }

    public static boolean isReal() {
        return CONFIGURATION.phase == Configuration.Phase.REAL;
    }

    public static boolean isStage() {
        return CONFIGURATION.phase == Configuration.Phase.STAGE;
    }

    public static boolean isDev() {
        return CONFIGURATION.phase == Configuration.Phase.DEV;
    }
}
