/*
 * Displays one image attachment in an article detail list at a size derived from the screen width,
 * the orientation and the image's own dimensions. bind loads a still bitmap into imageView. For a
 * GIF, a play button appears once that still is ready, and tapping it calls loadGif. loadGif first
 * resets the other visible image rows so that only this one animates, then loads the animated GIF
 * into gifImageView and swaps the views when it arrives. The gif flag set in bind is read later by
 * the load callback and by reset, and tapping either image opens the media viewer.
 */
package com.naver.plug.cafe.ui.detail.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.detail.ArticleItem;
import com.naver.plug.cafe.ui.viewer.MediaViewerLauncher;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.core.pair.Pair;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageViewHolder {

    /**
     * These are width thresholds by orientation. An image no wider than the threshold is scaled to
     * the same fraction of the available width, and a wider one fills that width.
     */
    private static final int LANDSCAPE_MAX_WIDTH = 540;
    private static final int PORTRAIT_MAX_WIDTH = 360;

    private ImageView imageView;
    private ImageView gifImageView;
    private ImageView gifPlay;
    private ProgressBar gifProgressBar;

    /**
     * Whether the attachment bound last is a GIF; it is read asynchronously by the still-image
     * callback and by reset.
     */
    private boolean gif;

    public ImageViewHolder(View itemView) {
        imageView = itemView.findViewById(R.id.image_view);
        gifImageView = itemView.findViewById(R.id.gif_image_view);
        gifPlay = itemView.findViewById(R.id.gif_play);
        gifProgressBar = itemView.findViewById(R.id.gif_progress_bar);
    }

    public void bind(final ArticleDetailFragmentView fragment, final ImageAttachment image, final ArticleItem item) {
        if (fragment == null) {
            return;
        }

        // A zero or negative size would divide by zero in computeSize, so such attachments are not
        // bound.
        if (image.getWidth() <= 0 || image.getHeight() <= 0) {
            return;
        }

        gif = image.isGif();

        Pair<Integer, Integer> size = computeSize(fragment.getContext(), image);
        final int width = size.first;
        final int height = size.second;
        applySize(imageView, width, height);
        applySize(gifImageView, width, height);

        // The play button stays hidden until the still bitmap has loaded.
        gifPlay.setVisibility(View.GONE);
        // Play reuses the computed size, so the GIF matches the still image it replaces.
        gifPlay.setOnClickListener(view -> {
            fragment.onMediaClicked();
            loadGif(fragment, image, width, height);
        });

        // The tag holds the URL of a still-image load in flight, so a rebind with the same URL
        // while it is pending skips a second request. Both callbacks clear the tag, so a later
        // bind loads even the same URL again.
        final String url = image.getArticleImageUri().toString();
        if (!TextUtils.equals(url, (String) imageView.getTag(R.id.glide_image_url_tag))) {
            imageView.setTag(R.id.glide_image_url_tag, url);
            Glide.with(fragment.getContext())
                    .load(url)
                    .asBitmap()
                    .override(width, height)
                    .centerCrop()
                    .dontAnimate()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            imageView.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            imageView.setTag(R.id.glide_image_url_tag, null);
                            // Only at this point does a GIF get its play button.
                            gifPlay.setVisibility(gif ? View.VISIBLE : View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(view -> {
            fragment.onMediaClicked();
            MediaViewerLauncher.showAttachment(item, image);
        });

        // Cancels any GIF load or playback left from a previous bind, which returns the row to its
        // still-image state.
        Glide.clear(gifImageView);
        gifImageView.setVisibility(View.GONE);
        gifImageView.setOnClickListener(view -> {
            fragment.onMediaClicked();
            MediaViewerLauncher.showAttachment(item, image);
        });

        gifProgressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the still image with a progress bar while the GIF downloads. A failure goes through
     * reset and brings the play button back; success hides the still image, progress bar and play
     * button and shows gifImageView.
     */
    final void loadGif(final ArticleDetailFragmentView fragment, final ImageAttachment image, final int width, final int height) {
        resetOthers(fragment.getListView());

        imageView.setVisibility(View.VISIBLE);
        gifImageView.setVisibility(View.GONE);
        gifPlay.setVisibility(View.GONE);
        gifProgressBar.setVisibility(View.VISIBLE);

        // The GIF skips the memory cache and keeps its source data in the disk cache, and Glide
        // neither transforms it nor animates it in.
        Glide.with(fragment.getContext())
                .load(image.getViewerImageUri())
                .asGif()
                .dontAnimate()
                .dontTransform()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(width, height)
                .listener(new RequestListener<Uri, GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GifDrawable> target, boolean isFirstResource) {
                        reset();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Uri model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        imageView.setVisibility(View.GONE);
                        gifImageView.setVisibility(View.VISIBLE);
                        gifPlay.setVisibility(View.GONE);
                        gifProgressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(gifImageView);
    }

    /**
     * Walks the list's current child views and resets every one whose tag is an ImageViewHolder
     * other than this one, which stops its GIF. Rows that are not current children of the list are
     * not visited.
     */
    private void resetOthers(ListView lv) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            View v = lv.getChildAt(i);
            if (v != null && v.getTag() instanceof ImageViewHolder) {
                ImageViewHolder holder = (ImageViewHolder) v.getTag();
                if (this != holder) {
                    holder.reset();
                }
            }
        }
    }

    /**
     * Stops the GIF and returns to the still image, showing play again only when the bound
     * attachment is a GIF.
     */
    public void reset() {
        Glide.clear(gifImageView);
        imageView.setVisibility(View.VISIBLE);
        gifImageView.setVisibility(View.GONE);
        gifPlay.setVisibility(gif ? View.VISIBLE : View.GONE);
        gifProgressBar.setVisibility(View.GONE);
    }

    private void applySize(View image, int width, int height) {
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        image.setLayoutParams(layoutParams);
    }

    /**
     * The available width is the SDK width minus the media margin on both sides. Example in
     * portrait, with an SDK width of 720 and margins totalling 40: the available width is 680. A
     * 180x90 image is within 360, so its width is 680*180/360 = 340 and its height 340*90/180 =
     * 170. A 1000x500 image keeps the width of 680 and gets a height of 340. Each integer division
     * truncates.
     */
    private Pair<Integer, Integer> computeSize(Context context, ImageAttachment image) {

        int maxWidth = G.isLandscape() ? LANDSCAPE_MAX_WIDTH : PORTRAIT_MAX_WIDTH;
        int margin = (int) (2 * context.getResources().getDimension(R.dimen.article_media_item_margin));
        int width = G.sdkSize().getWidth() - margin;

        if (image.getWidth() <= maxWidth) {
            width = width * image.getWidth() / maxWidth;
        }

        int height = width * image.getHeight() / image.getWidth();
        return fitToMaxSize(width, height);
    }

    /**
     * When either side exceeds 4096, both sides shrink by the same fraction so that the larger one
     * comes to about 4096. Example: for 8192x4096 the ratio is (8192-4096)/8192 = 0.5, giving
     * 8192-4096 = 4096 by 4096-2048 = 2048.
     */
    private Pair<Integer, Integer> fitToMaxSize(int width, int height) {
        if (width > 4096 || height > 4096) {
            float ratio = (float) (Math.max(width, height) - 4096) / Math.max(width, height);
            width -= (int) (width * ratio);
            height -= (int) (height * ratio);
        }
        return Pair.of(width, height);
    }
}
