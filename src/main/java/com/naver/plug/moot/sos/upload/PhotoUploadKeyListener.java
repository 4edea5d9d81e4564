/*
 * Factory for the listener that receives the photo upload key for a PhotoUploadWorker.
 */
package com.naver.plug.moot.sos.upload;

import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses.MootPhotoUploadKeyResponse;
import com.naver.plug.moot.sos.entity.Step;

final class PhotoUploadKeyListener {
  /**
   * Keeps the upload key for the post and hands it to the worker, unless its step was cancelled
   * meanwhile.
   */
  static RequestListener<MootPhotoUploadKeyResponse> create(final PhotoUploadWorker worker) {
    // Only success is handled; onFailure and onFinally keep RequestListener's empty defaults.
    return new RequestListener<MootPhotoUploadKeyResponse>() {
      @Override
      public void onSuccess(MootPhotoUploadKeyResponse response) {
        // Checked because the answer can arrive after cancel, which marks the step CANCEL.
        if (worker.stepData.step != Step.CANCEL) {
          worker.service.uploadKey = response.key;
          worker.onUploadKeyReceived(response);
        }
      }
    };
  }
}
