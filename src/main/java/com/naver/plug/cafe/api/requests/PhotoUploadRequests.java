package com.naver.plug.cafe.api.requests;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.article.ArticleDetailRequest;
import com.naver.plug.cafe.api.model.ArticleContentPage;
import com.naver.plug.core.api.request.Request;

/**
 * Requests for content kept apart from an article: its further pages and a comment's full text.
 */
public class PhotoUploadRequests {
    public static Request<ArticleContentPage> requestContentPage(int page) {
        return ArticleDetailRequest.request("/content/" + page, ArticleContentPage.class, null);
    }

    public static Request<Responses.TextResponse> requestCommentText(String key) {
        return ArticleDetailRequest.request("/comment/text", Responses.TextResponse.class, null, "key", key);
    }
}
