/*
 * Adapts one upload's FileUploadListener events to an UploadCallback that serves several videos,
 * adding the fixed index so the callback knows which video each event is about.
 */
package com.campmobile.core.sos.library.task.listener;

import com.campmobile.core.sos.library.export.FileUploadListener;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.sos.upload.callback.UploadCallback;

/**
 * Tells the callback of one video's SOS upload, with the video's index.
 */
public class VideoUploaderWrapper implements FileUploadListener {
  private final int index;
  private final UploadCallback callback;

  public VideoUploaderWrapper(int index, UploadCallback callback) {
    this.index = index;
    this.callback = callback;
  }

  @Override
  public void onProgress(int percent) {
    callback.onProgress(index, percent);
  }

  @Override
  public void onSuccess(String location) {
    callback.onSuccess(index, location);
  }

  @Override
  public void onFailure(Exception e) {
    // The exception becomes a PlugError with code -1 and the exception's message, which may be
    // null.
    callback.onFailure(index, new PlugError(-1, e.getMessage()));
  }
}
