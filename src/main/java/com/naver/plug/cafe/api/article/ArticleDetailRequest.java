/*
 * Builds, without executing, the api-host requests for one article: its detail, reactions,
 * comments and replies, and writing or deleting comments. All go through the static request
 * helper, which turns name-value pairs into parameters and picks the method from whether a body is
 * given. Callers execute the returned Request.
 */
package com.naver.plug.cafe.api.article;

import com.google.gson.JsonObject;
import com.naver.glink.android.sdk.G;
import com.naver.plug.cafe.api.model.ArticleDetail;
import com.naver.plug.cafe.api.requests.ReactionRequests;
import com.naver.plug.cafe.api.requests.comment.CommentWriteResponse;
import com.naver.plug.cafe.api.requests.comment.model.CommentListResponse;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What loads an article's detail and its comments, and writes its comments.
 */
public class ArticleDetailRequest {
    public final int articleId;

    public ArticleDetailRequest(int articleId) {
        this.articleId = articleId;
    }

    public static <T extends Response> Request<T> request(String path, Class<T> type, String body, Object... namesAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        // Arguments come in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException,
        // and a non-String name throws ClassCastException.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // LinkedHashMap keeps the pairs in the order given; values pass through
            // String.valueOf, so true becomes "true" and 3 becomes "3".
            map.put((String) namesAndValues[i], String.valueOf(namesAndValues[i + 1]));
        }
        // Method 0 with no body, 1 with one; requestDelete passes "{}" to get method 1.
        return new RequestBuilder<T>().method(body == null ? 0 : 1).host(G.configure().hosts.apiHost).path(path)
                .parameters(map).body(body).responseClass(type).toRequest();
    }

    public Request<ArticleDetail> requestArticle(boolean translated) {
        // Example: articleId 7 with translated true gives the path "/article/7" and the parameter
        // translated=true.
        return request("/article/" + articleId, ArticleDetail.class, null, "translated", translated);
    }

    public Request<ReactionRequests.ReactionSummary> requestReactions() {
        return request("/article/" + articleId + "/reactions", ReactionRequests.ReactionSummary.class, null);
    }

    /**
     * Comments older than lastCommentNo (-1: the newest), or a parent's replies on a page (-1: the last).
     */
    public Request<CommentListResponse> requestComments(int lastCommentNo, int page, int parentNo) {
        // Any parentNo above 0 asks for that comment's replies by page and ignores lastCommentNo;
        // 0 or below asks for the article's comments and ignores page.
        return parentNo > 0
                ? request("/comment/" + parentNo + "/replies", CommentListResponse.class, null, "page", page)
                : request("/article/" + articleId + "/comments", CommentListResponse.class, null, "lastCommentNo", lastCommentNo);
    }

    public Request<CommentWriteResponse> requestPost(String content, int parentNo) {
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        body.addProperty("parentCommentNo", parentNo);
        return request("/article/" + articleId + "/comments", CommentWriteResponse.class, body.toString());
    }

    public static Request<CommentWriteResponse> requestDelete(int commentNo) {
        return request("/comment/" + commentNo + "/delete", CommentWriteResponse.class, "{}");
    }
}
