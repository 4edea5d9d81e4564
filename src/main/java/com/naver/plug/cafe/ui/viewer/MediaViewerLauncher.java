/*
 * Opens the full-screen media viewer dialog for a list of media, a single image URL or an
 * article's attachments; showImage and showAttachment build the media list and start page, then go
 * through showMedia to launchViewer, which shows the dialog under one fixed tag.
 */
package com.naver.plug.cafe.ui.viewer;

import com.naver.glink.android.sdk.G;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.article.ArticleView;
import com.naver.plug.cafe.ui.viewer.media.MediaItems;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.ui.dialog.MediaViewerDialog;

import java.util.Collections;
import java.util.List;

public class MediaViewerLauncher {
  public static void showMedia(MediaViewerDialog.From from, List<ArticleMedia> medias, int initialPage) {
    MediaItems items = new MediaItems(medias);
    MediaViewerDialog dialog = MediaViewerDialog.newInstance(G.getContext(), from, items, initialPage);
    launchViewer(dialog);
  }

  public static void showImage(String url) {
    // A single URL opens on its only page, marked as coming from a profile.
    showMedia(MediaViewerDialog.From.PROFILE, ArticleMedia.fromUrls(Collections.singletonList(url)), 0);
  }

  /**
   * {@link MediaViewerDialog}를 보여준다.
   */
  public static void launchViewer(MediaViewerDialog dialog) {
    dialog.showWithTag("com.naver.glink.image-viewer");
  }

  public static void showAttachment(ArticleView article, Attachment attachment) {
    List<Attachment> attachments = article.getAttachments();
    List<ArticleMedia> articleMedias = ArticleMedia.fromAttachments(attachments);
    // Articles with no viewable attachments open nothing.
    if (articleMedias.isEmpty()) {
      return;
    }
    int position = attachments.indexOf(attachment);
    // An attachment missing from the list falls back to the first page.
    if (position == -1) {
      position = 0;
    }
    MediaViewerLauncher.showMedia(MediaViewerDialog.From.ARTICLE, articleMedias, position);
  }
}
