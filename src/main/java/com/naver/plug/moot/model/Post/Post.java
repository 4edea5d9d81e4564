/*
 * Shape of a post for Gson: menu, subject and content holding text, photos keyed by string in
 * insertion order and videos in a list. The collections are final and handed by reference to the
 * upload steps, which write uploaded addresses and measured sizes back into them.
 */
package com.naver.plug.moot.model.Post;

import com.naver.plug.moot.model.comment.PhotoMetadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A post being written. An attachment holds its local path until its upload replaces it.
 */
public class Post {
  public int menuId;
  public String subject;
  public final Content content = new Content();

  public static class Content {
    public String text;
    public final Map<String, Photo> photos = new LinkedHashMap<>();
    public final List<Video> videos = new ArrayList<>();

    public static class Photo {
      /**
       * Always true, and serialized with the photo like the other fields.
       */
      private final boolean isNew = true;
      private String imageUrl;
      private PhotoMetadata metadata;

      public Photo(String imageUrl) {
        this.imageUrl = imageUrl;
      }

      public boolean isNew() {
        return isNew;
      }

      public String getImageUrl() {
        return imageUrl;
      }

      public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
      }

      public void setMetadata(PhotoMetadata metadata) {
        this.metadata = metadata;
      }
    }

    public static class Video {
      public String url;
      public PhotoMetadata metadata;

      public Video(String url) {
        this.url = url;
      }
    }
  }
}
