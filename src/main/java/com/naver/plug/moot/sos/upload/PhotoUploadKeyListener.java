package com.naver.plug.moot.sos.upload;

import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses.MootPhotoUploadKeyResponse;
import com.naver.plug.moot.sos.entity.Step;

final class PhotoUploadKeyListener {
  /**
   * Hands the upload key to the worker unless its step was cancelled meanwhile.
   */
  static RequestListener<MootPhotoUploadKeyResponse> create(final PhotoUploadWorker worker) {
    return new RequestListener<MootPhotoUploadKeyResponse>() {
      @Override
      public void onSuccess(MootPhotoUploadKeyResponse response) {
        if (worker.stepData.step != Step.CANCEL) {
          worker.onUploadKeyReceived(response);
        }
      }
    };
  }
}
