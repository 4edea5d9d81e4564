/*
 * Reads and writes the SDK's flags and numbers in one private SharedPreferences file named glink.
 */
package com.naver.plug.cafe.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored preferences.
 */
public class PrefUtils {
    public static final String COLLAPSE_ENABLED = "collapse_enabled";
    public static final String CHANNEL_SELECTABLE = "channel_selectable";
    public static final String TRANSPARENCY_ENABLED = "transparency_enabled";

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("glink", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        // A key never written reads as 0.
        return get(context).getLong(key, 0);
    }

    /**
     * apply saves in the background, so the call returns before the write reaches disk.
     */
    public static void putLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    public static boolean isCollapseEnabled(Context context) {
        // Collapse, channel selection and transparency all count as enabled until stored as false.
        return get(context).getBoolean(COLLAPSE_ENABLED, true);
    }

    public static boolean isChannelSelectable(Context context) {
        return get(context).getBoolean(CHANNEL_SELECTABLE, true);
    }

    public static boolean isTransparencyEnabled(Context context) {
        return get(context).getBoolean(TRANSPARENCY_ENABLED, true);
    }
}
