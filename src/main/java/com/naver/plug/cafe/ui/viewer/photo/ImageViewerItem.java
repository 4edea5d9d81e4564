/*
 * One image page of the media viewer, built over an item view holding a zoomable PhotoView, a
 * progress bar and an error view with a retry button. display with retry set loads the media
 * through Glide, showing progress and then either the image or an error; display without retry
 * stops any running GIF and restores the zoom recorded when the image loaded. Taps and load errors
 * are posted on PlugBus as viewer events, and when the item view is a DragView it is told each new
 * scale. release stops the GIF, clears the Glide request and recycles the bitmap once the page is
 * done.
 */
package com.naver.plug.cafe.ui.viewer.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.ui.widget.photoview.PhotoView;
import com.naver.plug.cafe.ui.widget.progress.PlugProgressbar;
import com.naver.plug.cafe.util.bus.PlugBus;
import com.naver.plug.ui.dialog.MediaViewerDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageViewerItem implements ViewerItem {
  private static final String TAG = "ImageViewerItem";

  final PhotoView photoView;
  private final View itemView;
  private final View errorView;
  private final View retryButton;
  private final PlugProgressbar progressBar;
  ScaleListener scaleListener;
  /**
   * Scale read right after the image loaded; display without retry resets the photo to it, undoing
   * any pinch zoom.
   */
  private float lastScale;

  public ImageViewerItem(View itemView) {
    this.itemView = itemView;

    progressBar = itemView.findViewById(R.id.full_image_progress);
    errorView = itemView.findViewById(R.id.viewer_error_view);
    retryButton = itemView.findViewById(R.id.retry);
    G.sdkTheme().applyColor(retryButton, true);
    photoView = itemView.findViewById(R.id.full_image);
    // A tap anywhere on the photo posts a viewer event with -1.
    photoView.setOnViewTapListener((view, x, y) -> PlugBus.post(new MediaViewerDialog.ViewerEvent(-1)));
    if (itemView instanceof DragView) {
      // The drag container hears every scale change; the lambda reads the field into a local
      // because release sets it to null.
      scaleListener = (DragView) itemView;
      photoView.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> {
        ScaleListener listener = scaleListener;
        if (listener != null) {
          listener.onScaleChanged(photoView.getScale());
        }
      });
    }
  }

  /**
   * Recycles a bitmap-backed drawable and detaches its callback before clearing the view; any
   * exception is logged at debug level instead of thrown.
   */
  private static void recycleImage(ImageView imageView) {
    if (imageView == null) {
      return;
    }
    try {
      Drawable drawable = imageView.getDrawable();
      if (drawable instanceof BitmapDrawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap != null) {
          bitmap.recycle();
        }
        drawable.setCallback(null);
      }

      imageView.setImageDrawable(null);

    } catch (Exception e) {
      Log.d(TAG, "", e);
    }
  }

  @Override
  public View getView() {
    return itemView;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void display(Context context, MediaViewerDialog.From from, ArticleMedia media, boolean retry) {
    if (retry) {
      loadImage(context, media);
      // Retry runs this same path again, reloading the image and rebinding the button.
      retryButton.setOnClickListener(view -> display(context, from, media, true));
    } else {
      stopGif();
      if (lastScale != photoView.getScale()) {
        photoView.setScale(lastScale);
      }
    }
  }

  private void loadImage(final Context context, ArticleMedia media) {
    // Unavailable media shows its own message and no retry button.
    if (media.isUnavailable(true)) {
      showError(media.getUnavailableMessage(true), false);
      return;
    }
    errorView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    Glide.with(context).load(media.getUri())
        .listener(new RequestListener<Uri, GlideDrawable>() {
          @Override
          public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
            return handleException(e, model, target, isFirstResource);
          }

          @Override
          public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return handleResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
          }

          public boolean handleException(Exception e, Uri uri, Target<GlideDrawable> target, boolean isFirstResource) {
            // Any load failure is shown as a network error with retry offered.
            showError(context.getString(R.string.network_error), true);
            // Returning false lets Glide go on with its normal failure handling.
            return false;
          }

          public boolean handleResourceReady(GlideDrawable resource, Uri uri, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            progressBar.setVisibility(View.GONE);
            lastScale = photoView.getScale();
            // Returning false lets Glide put the drawable into the PhotoView as usual.
            return false;
          }
        })
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .dontTransform()
        .into(photoView);
  }

  private void showError(String error, boolean showRetry) {
    progressBar.setVisibility(View.GONE);
    errorView.setVisibility(View.VISIBLE);
    ((TextView) errorView.findViewById(R.id.message)).setText(error);
    retryButton.setVisibility(showRetry ? View.VISIBLE : View.GONE);
    // Every error also posts a viewer event with 0.
    PlugBus.post(new MediaViewerDialog.ViewerEvent(0));
  }

  private void stopGif() {
    if (photoView.getDrawable() instanceof GifDrawable) {
      ((GifDrawable) photoView.getDrawable()).stop();
    }
  }

  @Override
  public void release() {
    stopGif();
    // The Glide request is cleared before the bitmap is recycled, and the scale callback and
    // listener are dropped so the page stops reporting to the drag view.
    Glide.clear(photoView);
    recycleImage(photoView);
    photoView.setOnScaleChangeListener(null);
    scaleListener = null;
  }

  public interface ScaleListener {
    void onScaleChanged(float scale);
  }
}
