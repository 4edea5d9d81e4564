/*
 * Builds community API requests and sends them all one way: send forces POST and the configured
 * API host, runs the request, and splits the outcome between two listeners. Callers get back a
 * RequestHandle that can only cancel.
 */
package com.naver.plug.moot.api.request;

import com.google.gson.Gson;
import com.naver.glink.android.sdk.G;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestBuilder;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses.MootPhotoUploadKeyResponse;
import com.naver.plug.moot.model.Post.Post;

import java.util.Collections;

/**
 * Posting requests of the community API.
 */
public class RequestFactory {
  /**
   * Gson fills these from the answer to a post; a field missing from the answer stays 0.
   */
  public static class PostedArticle extends Response {
    public int loungeNo;
    public int menuId;
    public int articleId;
  }

  public static RequestHandle<MootPhotoUploadKeyResponse> requestPhotoUploadKey(
      RequestListener<MootPhotoUploadKeyResponse> listener, RequestErrorListener errorListener) {
    return send(new RequestBuilder<MootPhotoUploadKeyResponse>().path("/upload/key")
        .responseClass(MootPhotoUploadKeyResponse.class), listener, errorListener);
  }

  public static RequestHandle<PostedArticle> requestPost(Post post, RequestListener<PostedArticle> listener,
      RequestErrorListener errorListener) {
    // The lounge number goes as a query parameter and the whole Post, serialized by Gson, as the
    // JSON body.
    return send(new RequestBuilder<PostedArticle>().path("/posts").responseClass(PostedArticle.class)
        .parameters(Collections.singletonMap("loungeNo", String.valueOf(G.configure().getLoungeNo())))
        .body(new Gson().toJson(post)), listener, errorListener);
  }

  private static <T extends Response> RequestHandle<T> send(RequestBuilder<T> builder, RequestListener<T> listener,
      RequestErrorListener errorListener) {
    Request<T> request = builder.method(1).host(G.configure().hosts.apiHost).toRequest();
    // Only onSuccess reaches listener and onFailure reaches errorListener; the caller's onFinally
    // is never called by this wrapper.
    request.execute(G.getContext(), new RequestListener<T>() {
      @Override
      public void onSuccess(T response) {
        listener.onSuccess(response);
      }

      @Override
      public void onFailure(PlugError error) {
        errorListener.onErrorResponse(error);
      }
    });
    return new RequestHandle<>(request);
  }
}
