package com.naver.plug.cafe.api.requests;

import com.naver.plug.cafe.api.article.ArticleDetailRequest;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;

/**
 * Reactions to an article.
 */
public class ReactionRequests {
    public static class ReactionSummary extends Response {
        public int count;
        public boolean isReacted;
    }

    public static Request<ReactionSummary> requestSummary(int articleId) {
        return ArticleDetailRequest.request("/article/" + articleId + "/reactions", ReactionSummary.class, null);
    }
}
