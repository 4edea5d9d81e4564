/*
 * Holds one article row's values as public fields and formats its write date as year, month and
 * day for display.
 */
package com.naver.plug.cafe.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An article as a list row shows it.
 */
public class Article {
    public int articleId;
    public String subject;
    public String writerNickname;
    /**
     * Milliseconds since the epoch, as the Date constructor takes them.
     */
    public long writeDate;
    public int commentCount;
    public int readCount;
    public String thumbnailImage;
    public boolean movie;
    public boolean gif;

    public String getFormattedWriteDate() {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date(writeDate));
    }
}
