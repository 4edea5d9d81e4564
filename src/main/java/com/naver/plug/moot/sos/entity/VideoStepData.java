/*
 * Video upload step holding the post's own video list; SosUploadWorker replaces each url in it
 * after upload.
 */
package com.naver.plug.moot.sos.entity;

import com.naver.plug.moot.model.Post.Post;

import java.util.List;

public class VideoStepData extends StepBaseData {
  public final List<Post.Content.Video> videos;

  public VideoStepData(int taskId, List<Post.Content.Video> videos) {
    super(Step.VIDEO_UPLOAD, taskId);
    this.videos = videos;
  }
}
