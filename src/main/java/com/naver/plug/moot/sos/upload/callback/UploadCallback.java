/*
 * Contract for per-video upload events, where the index ties each report to one video.
 */
package com.naver.plug.moot.sos.upload.callback;

import com.naver.plug.core.api.PlugError;

/**
 * Hears the uploads of a post's videos, told apart by their index.
 */
public interface UploadCallback {
  void onProgress(int index, int percent);

  void onSuccess(int index, String location);

  void onFailure(int index, PlugError error);
}
