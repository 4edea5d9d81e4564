package com.naver.plug.cafe.util;

/**
 * How mentions are shown.
 */
public class MentionFormatter {
    public static String format(String nickname) {
        return "@" + nickname;
    }
}
