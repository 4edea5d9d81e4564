/*
 * Extends a content page with the article's menu, subject, share link, translation flag and cafe
 * info, so its first page parses in the same answer.
 */
package com.naver.plug.cafe.api.model;

import com.naver.plug.cafe.api.Responses;

/**
 * An article with the first page of its content.
 */
public class ArticleDetail extends ArticleContentPage {
    public int menuId;
    public String menuName;
    public String subject;
    public String shareUrl;
    public boolean translated;
    public Responses.CafeInfo cafe;
}
