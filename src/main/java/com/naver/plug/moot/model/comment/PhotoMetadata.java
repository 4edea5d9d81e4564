package com.naver.plug.moot.model.comment;

/**
 * Immutable width and height pair; SosUploadWorker fills one for each measured video.
 */
public class PhotoMetadata {
  public final int width;
  public final int height;

  public PhotoMetadata(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
