/*
 * Runs the video step: doInBackground measures each video and collects its local address, then
 * starts the key request; onUploadKey uploads all addresses under that key, and the callbacks
 * write each stored address back into the post and count them until the step is done. Every
 * failure ends in onStepFailed.
 */
package com.naver.plug.moot.sos.upload;

import android.graphics.Point;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.comment.PhotoMetadata;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;
import com.naver.plug.moot.sos.entity.VideoStepData;
import com.naver.plug.moot.sos.upload.callback.UploadCallback;

import java.util.ArrayList;

/**
 * Measures a post's videos, gets a key and uploads them with SOS under it. A failed key request
 * goes through SosErrorListener, a failed upload through SosFailureListener.
 */
public class SosUploadWorker extends StepWorker implements UploadCallback {
  private final ArrayList<String> urls = new ArrayList<>();
  private final UploadKeyWorker keyWorker = new UploadKeyWorker(this);
  private VideoStepData videoData;
  private int stored;

  public SosUploadWorker(MootStepwiseTaskService service) {
    super(service, Step.VIDEO_UPLOAD);
  }

  @Override
  public boolean verifyStatus(StepBaseData stepBaseData) {
    stepData = stepBaseData;
    // False for a cancelled step or an empty list, so the service skips it; the cast is made only
    // for a video step.
    return stepData.step == Step.VIDEO_UPLOAD && !(videoData = (VideoStepData) stepData).videos.isEmpty();
  }

  @Override
  protected StepBaseData doInBackground(StepBaseData... params) {
    for (Post.Content.Video video : videoData.videos) {
      Point size = VideoUploadHelper.getVideoSize(video.url);
      // A video that can't be measured gets no metadata but is still uploaded.
      if (size != null) {
        video.metadata = new PhotoMetadata(size.x, size.y);
      }
      // urls follows the order of videos, so a callback index picks the same video in both.
      urls.add(video.url);
    }
    keyWorker.start();
    return stepData;
  }

  void onUploadKey(String key) {
    // No member signs in to this SDK: the uploads carry no user id.
    VideoUploadHelper.uploadVideos(null, "video", key, urls, this, this::isCancelled);
  }

  @Override
  public void onProgress(int index, int percent) {
    service.onStepProgress(stepData, percent, stored, urls.size());
  }

  @Override
  public void onSuccess(int index, String location) {
    videoData.videos.get(index).url = location;
    // e.g. with three videos the step completes on the third success.
    if (++stored == urls.size()) {
      service.onStepCompleted(stepData);
    }
  }

  @Override
  public void onFailure(int index, PlugError error) {
    SosFailureListener.create(this).onErrorResponse(error);
  }

  void onRequestError(PlugError error) {
    onStepFailed(stepData, error);
  }

  void onFailureSos(Object result, PlugError error) {
    onStepFailed(stepData, error);
  }

  @Override
  public void cancelWork() {
    // Cancels this worker without interrupting it, and the key worker too.
    cancel(false);
    keyWorker.cancel();
  }
}
