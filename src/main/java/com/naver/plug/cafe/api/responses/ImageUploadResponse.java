/*
 * Holds the parsed answer to a photo upload: an address, a width and a height.
 */
package com.naver.plug.cafe.api.responses;

import com.naver.plug.core.api.Response;

public class ImageUploadResponse extends Response {
  public String url;
  public int width;
  public int height;
}
