/*
 * Formats counts with a cap, and nicknames as mentions, for display.
 */
package com.naver.plug.cafe.util;

import android.content.Context;

import com.naver.glink.android.sdk.R;

/**
 * Counts and mentions as the screens show them.
 */
public class MentionFormatter {
    /**
     * The count, or the cap followed by "+" when the count is past it.
     */
    public static String formatCount(Context context, int count, int max) {
        // e.g. count 120 with max 99 gives the count_over string filled with 99; a count equal to
        // max shows the number itself.
        return count > max ? context.getString(R.string.count_over, max) : String.valueOf(count);
    }

    public static String format(String nickname) {
        return "@" + nickname;
    }
}
