/*
 * Drops repeated clicks by comparing elapsed time since boot with the last accepted click.
 */
package com.naver.plug.cafe.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within 500 ms of the one before it.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    /**
     * Starting at -500 lets the first click through, since elapsedRealtime is never negative.
     */
    private long lastClickTime = -MIN_INTERVAL_MS;

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // e.g. clicks at 1000 and 1300 ms: the second is dropped; one at 1500 passes, being
        // exactly 500 after.
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSafeClick(view);
    }

    /**
     * Subclasses override this; it runs only for accepted clicks.
     */
    public void onSafeClick(View view) {
    }
}
