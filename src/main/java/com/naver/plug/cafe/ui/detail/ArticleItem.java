/*
 * Adds what an article's detail rows read to its attachments: board name and id, subject,
 * translation flag and share link.
 */
package com.naver.plug.cafe.ui.detail;

import com.naver.plug.cafe.ui.article.ArticleView;

/**
 * An article as its detail rows see it.
 */
public interface ArticleItem extends ArticleView {
    String getMenuName();

    int getMenuId();

    String getSubject();

    boolean isTranslated();

    String getShareUrl();
}
