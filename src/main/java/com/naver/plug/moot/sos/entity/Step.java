/*
 * Kinds of upload step; CANCEL overwrites a step's kind once its task is cancelled.
 */
package com.naver.plug.moot.sos.entity;

public enum Step {
  PHOTO_UPLOAD, VIDEO_UPLOAD, CANCEL
}
