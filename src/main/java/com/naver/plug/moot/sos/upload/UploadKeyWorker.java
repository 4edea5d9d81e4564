/*
 * Gets the photo upload key for a SosUploadWorker and hands it to the owner's onUploadKey. A key
 * the service already holds is reused; otherwise one network request fetches a new key. A failed
 * request goes through UploadKeyErrorListener to onFailurePhotoKey, which passes the error to the
 * owner's SOS error listener.
 */
package com.naver.plug.moot.sos.upload;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.RequestFactory;
import com.naver.plug.moot.api.request.RequestHandle;
import com.naver.plug.moot.api.response.MootResponses.MootPhotoUploadKeyResponse;

class UploadKeyWorker {
  private final SosUploadWorker owner;
  private RequestHandle<MootPhotoUploadKeyResponse> request;

  UploadKeyWorker(SosUploadWorker owner) {
    this.owner = owner;
  }

  /**
   * When a cached key exists, no request is made, so request stays null and cancel then does
   * nothing.
   */
  void start() {
    if (owner.service.uploadKey != null) {
      owner.onUploadKey(owner.service.uploadKey);
      return;
    }
    request = RequestFactory.requestPhotoUploadKey(new RequestListener<MootPhotoUploadKeyResponse>() {
      @Override
      public void onSuccess(MootPhotoUploadKeyResponse response) {
        owner.onUploadKey(response.key);
      }
    }, UploadKeyErrorListener.create(this));
  }

  void onFailurePhotoKey(MootPhotoUploadKeyResponse response, PlugError error) {
    SosErrorListener.create(owner).onErrorResponse(error);
  }

  /**
   * Guarded because start may have returned before creating a request.
   */
  void cancel() {
    if (request != null) {
      request.cancel();
    }
  }
}
