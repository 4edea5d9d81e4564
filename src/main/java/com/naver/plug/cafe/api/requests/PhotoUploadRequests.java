/*
 * Builds unexecuted requests: a photo file upload to the upload host, and two api-host reads that
 * go through ArticleDetailRequest.request with no body.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.glink.android.sdk.G;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.article.ArticleDetailRequest;
import com.naver.plug.cafe.api.model.ArticleContentPage;
import com.naver.plug.cafe.api.responses.ImageUploadResponse;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestBuilder;
import com.naver.plug.moot.api.response.MootResponses;

import java.io.File;
import java.util.Collections;

/**
 * Requests for content kept apart from an article: a photo upload, the article's further pages and
 * a comment's full text.
 */
public class PhotoUploadRequests {
    public static Request<ImageUploadResponse> create(MootResponses.MootPhotoUploadKeyResponse key, File file) {
        // The upload key travels as the query parameter "key" and the file is attached; method 1
        // is set explicitly.
        return new RequestBuilder<ImageUploadResponse>()
                .method(1)
                .host(G.configure().hosts.uploadHost)
                .path("/upload/photo")
                .parameters(Collections.singletonMap("key", key.key))
                .responseClass(ImageUploadResponse.class)
                .file(file)
                .toRequest();
    }

    public static Request<ArticleContentPage> requestContentPage(int page) {
        // Call with a nonzero nextPage from an ArticleContentPage; the path is "/content/" plus
        // the page, for example "/content/2".
        return ArticleDetailRequest.request("/content/" + page, ArticleContentPage.class, null);
    }

    public static Request<Responses.TextResponse> requestCommentText(String key) {
        return ArticleDetailRequest.request("/comment/text", Responses.TextResponse.class, null, "key", key);
    }
}
