/*
 * Photo upload step holding the post's own photo map, so work done on it changes the post.
 */
package com.naver.plug.moot.sos.entity;

import com.naver.plug.moot.model.Post.Post;

import java.util.Map;

public class PhotoStepData extends StepBaseData {
  private final Map<String, Post.Content.Photo> photos;

  public PhotoStepData(int taskId, Map<String, Post.Content.Photo> photos) {
    super(Step.PHOTO_UPLOAD, taskId);
    this.photos = photos;
  }

  public Map<String, Post.Content.Photo> getPhotos() {
    return photos;
  }
}
