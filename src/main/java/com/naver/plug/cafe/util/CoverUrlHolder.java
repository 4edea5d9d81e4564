/*
 * Process-wide singleton keeping one cover image address in memory; it starts null and any caller
 * may replace it through the setter.
 */
package com.naver.plug.cafe.util;

/**
 * The cover image address of the current channel.
 */
public class CoverUrlHolder {
    private static final CoverUrlHolder INSTANCE = new CoverUrlHolder();
    private String coverUrl;

    public static CoverUrlHolder getInstance() {
        return INSTANCE;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
