/*
 * Singleton that writes each message at debug level under the fixed tag DebugLog.
 */
package com.naver.plug.cafe.util;

import android.util.Log;

/**
 * The SDK's debug trace.
 */
public class DebugLog {
    private static final DebugLog INSTANCE = new DebugLog();

    public static DebugLog getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("DebugLog", message);
    }
}
