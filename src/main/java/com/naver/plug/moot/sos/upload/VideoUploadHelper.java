/*
 * Measures video dimensions and starts video uploads through the SOS library. getVideoSize reads
 * the size from a full-screen thumbnail first and falls back to MediaMetadataRetriever, returning
 * null when both fail. uploadVideos wraps each url in a VideoUploaderWrapper holding its list
 * index and the shared callback. uploadVideo sets up SOS on first use with the environment chosen
 * from G and the member number, then starts an asynchronous parallel upload. If setup fails, that
 * uploader gets onFailure at once.
 */
package com.naver.plug.moot.sos.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.campmobile.core.sos.library.common.Environments;
import com.campmobile.core.sos.library.common.UploadWay;
import com.campmobile.core.sos.library.core.SOS;
import com.campmobile.core.sos.library.export.FileUploadListener;
import com.campmobile.core.sos.library.model.Environment;
import com.campmobile.core.sos.library.task.listener.UploadCancelListener;
import com.campmobile.core.sos.library.task.listener.VideoUploaderWrapper;
import com.naver.glink.android.sdk.G;
import com.naver.plug.cafe.util.Logger;
import com.naver.plug.cafe.util.storage.CacheStorage;
import com.naver.plug.moot.sos.upload.callback.UploadCallback;

import java.util.ArrayList;

public class VideoUploadHelper {

  private static final Logger log = Logger.getLogger("UploadHelper");

  /**
   * Release is checked first, then stage; any other build falls back to DEV.
   */
  private static Environment getEnvironment() {
    // PROD ,STG ,DEV 환경에 따라 변경
    if (G.isReal()) {
      return Environments.RELEASE;
    } else if (G.isStage()) {
      return Environments.STAGE;
    } else {
      return Environments.DEV;
    }
  }

  private static boolean initializeSos(final String memberNo) {
    // Setup and setServiceUserId run only while SOS is uninitialized, so the member number from
    // the first successful setup stays in place for later uploads.
    if (!SOS.isInitialized()) {
      try {
        Context context = G.getContext();
        if (context == null) return false;
        // The app's version name is read from PackageManager and passed to SOS; any exception
        // here, including a missing package, makes this return false without setting the user id.
        SOS.initialize(context, getEnvironment(), CacheStorage.getInstance().getCacheDirectory(null), "bang",
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
      } catch (Exception e) {
        return false;
      }

      // SOS 에 uid 를 설정한다
      SOS.setServiceUserId(memberNo);
    }
    return true;
  }

  public static Point getVideoSize(String url) {
    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    // If no frame can be decoded into a thumbnail, the size comes from the retriever's metadata
    // instead.
    if(bitmap != null){
      return new Point(bitmap.getWidth(), bitmap.getHeight());
    }

    Point retrieverSize = getVideoSizeFromRetriever(url);
    if(retrieverSize!= null){
      log.error("MediaHelper::getVideoSize error thumbnail is null, retriever[%s]", retrieverSize);
    }

    return retrieverSize;
  }

  private static Point getVideoSizeFromRetriever(final String url){
    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
    try{
      mediaMetadataRetriever.setDataSource(url);
      // A missing width or height gives null to parseInt, which throws NumberFormatException; that
      // is an IllegalArgumentException, so it is caught below and the method returns null.
      final int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
      final int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

      if(height > 0 && width > 0){
        return new Point(width, height);
      }

      log.error("MediaHelper::getVideoSize error negative value");
    }catch (IllegalArgumentException e){
      log.debug(e, "MediaHelper::getVideoSize error");
    }catch (RuntimeException e){
      log.debug(e, "MediaHelper::getVideoSize error");
    }finally {
      // release runs on every path, and its own exception is only printed, so the size already
      // found is still returned.
      try {
        mediaMetadataRetriever.release();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    return null;
  }

  static void uploadVideos(final String memberNo, final String type, final String mediaId,
                           final ArrayList<String> urls,
                           UploadCallback callback,
                           UploadCancelListener cancelListener) {
    // An empty list starts no uploads and never initializes SOS.
    for (int i = 0, ii = urls.size(); i < ii; i++) {
      // Each wrapper gets the url's position i and the same callback.
      VideoUploaderWrapper uploader = new VideoUploaderWrapper(i, callback);
      uploadVideo(memberNo, type, mediaId, urls.get(i), uploader, cancelListener);
    }
  }

  private static void uploadVideo(final String memberNo, final String type, final String mediaId,
                                  final String url,
                                  final FileUploadListener uploader,
                                  final UploadCancelListener cancelListener) {
    // If SOS cannot be set up, the upload fails at once.
    if (!initializeSos(memberNo)) {
      uploader.onFailure(new IllegalStateException("SOS setup failed"));
      return;
    }

    // Upload 시작하기
    SOS.doAsyncVideoUpload(type, mediaId, url, UploadWay.PARALLEL, uploader, cancelListener);
  }

}
