/*
 * Lays out a video attachment row at full width, with a height tied to the screen width and a
 * gradient overlay half that tall. It loads the video's logo image and opens the media viewer when
 * that image is tapped. The logo load uses an in-flight URL tag, so rebinding with an unchanged
 * logo URL while it is loading does not start a second request.
 */
package com.naver.plug.cafe.ui.detail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.detail.ArticleItem;
import com.naver.plug.cafe.ui.viewer.MediaViewerLauncher;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.LayoutUtils;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class VideoHolder {
    private final View itemView;
    private final ImageView videoLogo;
    private final View videoGradient;

    public VideoHolder(View itemView) {
        this.itemView = itemView;
        videoLogo = itemView.findViewById(R.id.video_log);
        videoGradient = itemView.findViewById(R.id.video_gradient);
    }

    public void bind(final ArticleDetailFragmentView fragment, final VideoAttachment video, final ArticleItem article) {
        if (fragment == null) {
            return;
        }

        // The width stays MATCH_PARENT. The height comes from computeHeight and the gradient takes
        // half of it, so a height of 380 gives a gradient of 190.
        final int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        final int itemHeight = computeHeight(fragment.getContext());
        LayoutUtils.setSize(itemView, itemWidth, itemHeight);
        LayoutUtils.setSize(videoGradient, itemWidth, itemHeight / 2);

        String articleLogoImage = video.getArticleLogoImage();
        // The tag holds the logo URL while its load is pending. Both callbacks clear it, so a
        // later bind with the same URL loads again.
        if (!TextUtils.equals(articleLogoImage, (String) videoLogo.getTag(R.id.glide_image_url_tag))) {
            videoLogo.setTag(R.id.glide_image_url_tag, articleLogoImage);
            Glide.with(fragment.getContext())
                    .load(articleLogoImage)
                    .dontAnimate()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            videoLogo.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            videoLogo.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }
                    })
                    .into(videoLogo);
        }

        // The listener is replaced on every bind, so the viewer opens for the video and article
        // bound most recently.
        videoLogo.setOnClickListener(view -> {
            fragment.onMediaClicked();
            MediaViewerLauncher.showAttachment(article, video);
        });
    }

    /**
     * The height is 56 percent of the width left after removing the media margin on both sides,
     * truncated. An SDK width of 720 with margins totalling 40 gives (720 - 40) * 0.56 = 380.8,
     * which becomes 380.
     */
    private int computeHeight(Context context) {
        int margin = (int) (2 * context.getResources().getDimension(R.dimen.article_media_item_margin));
        return (int) ((G.sdkSize().getWidth() - margin) * 0.56);
    }
}
