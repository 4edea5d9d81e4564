package com.naver.plug.cafe.api.article;

/**
 * What loads an article's detail.
 */
public class ArticleDetailRequest {
    public final int articleId;

    public ArticleDetailRequest(int articleId) {
        this.articleId = articleId;
    }
}
