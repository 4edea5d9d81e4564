/*
 * Each Logger wraps one tag; debug and error format their message only when arguments are given.
 */
package com.naver.plug.cafe.util;

import android.util.Log;

/**
 * A named logger over android.util.Log. Messages are String.format patterns.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void debug(String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public void debug(Throwable throwable, String message) {
        Log.d(tag, message, throwable);
    }

    public void error(Throwable throwable) {
        // String.valueOf turns a null message into the text "null", so Log.e always gets a string.
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public void error(String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        // Null or empty args skip String.format, e.g. debug("100%") logs unchanged while
        // debug("%d%%", 5) logs "5%".
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
