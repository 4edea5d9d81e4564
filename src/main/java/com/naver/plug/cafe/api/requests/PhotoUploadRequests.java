package com.naver.plug.cafe.api.requests;

import com.naver.glink.android.sdk.G;
import com.naver.plug.cafe.api.responses.ImageUploadResponse;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestBuilder;
import com.naver.plug.moot.api.response.MootResponses;

import java.io.File;
import java.util.Collections;

public class PhotoUploadRequests {
  public static Request<ImageUploadResponse> create(MootResponses.MootPhotoUploadKeyResponse key, File file) {
    return new RequestBuilder<ImageUploadResponse>()
        .method(1)
        .host(G.configure().hosts.uploadHost)
        .path("/upload/photo")
        .parameters(Collections.singletonMap("key", key.key))
        .responseClass(ImageUploadResponse.class)
        .file(file)
        .toRequest();
  }
}
