/*
 * Drives a post's uploads as a list of steps built on the post's own photos and videos. start
 * takes the head step, makes a fresh worker and runs or skips it; the worker reports back through
 * onStepCompleted, onStepProgress or onStepFailed, and each completion removes the step and calls
 * start again until the list is empty.
 */
package com.naver.plug.moot.sos;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.sos.entity.PhotoStepData;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;
import com.naver.plug.moot.sos.entity.VideoStepData;
import com.naver.plug.moot.sos.upload.PhotoUploadWorker;
import com.naver.plug.moot.sos.upload.SosUploadWorker;
import com.naver.plug.moot.sos.upload.StepWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a post's upload steps in order, photos then videos, skipping a step with nothing to upload.
 * After a failure or a cancel nothing more runs.
 */
public class MootStepwiseTaskService {
  public interface Listener {
    void onProgress(int percent);

    void onCompleted();

    void onFailed(PlugError error);
  }

  private final List<StepBaseData> steps;
  private final Listener listener;
  private StepWorker worker;
  /** The post's upload key: asked for once, it serves the photos and the videos. */
  public String uploadKey;

  public MootStepwiseTaskService(Post post, Listener listener) {
    // Both steps share one task id taken from the post's identity.
    int taskId = System.identityHashCode(post);
    steps = new ArrayList<>(Arrays.asList(new PhotoStepData(taskId, post.content.photos),
        new VideoStepData(taskId, post.content.videos)));
    this.listener = listener;
  }

  public void start() {
    if (steps.isEmpty()) {
      listener.onCompleted();
      return;
    }
    StepBaseData data = steps.get(0);
    worker = data.step == Step.PHOTO_UPLOAD ? new PhotoUploadWorker(this) : new SosUploadWorker(this);
    if (worker.verifyStatus(data)) {
      worker.execute(data);
    } else {
      // e.g. a post with photos but no videos: once photos finish, the video step fails
      // verifyStatus, is removed here and start then reports completion.
      onStepCompleted(data);
    }
  }

  public void onStepCompleted(StepBaseData data) {
    // Only a step still listed advances the chain, so a report arriving after cancel does nothing.
    if (steps.remove(data)) {
      start();
    }
  }

  public void onStepProgress(StepBaseData data, int progress, int completed, int total) {
    listener.onProgress(progress);
  }

  public void onStepFailed(StepBaseData data, PlugError error) {
    // A step already marked CANCEL failed because of cancel, so it is not reported.
    if (data.step != Step.CANCEL) {
      cancel();
      listener.onFailed(error);
    }
  }

  public void cancel() {
    for (StepBaseData data : steps) {
      data.step = Step.CANCEL;
    }
    steps.clear();
    if (worker != null) {
      worker.cancelWork();
    }
  }
}
