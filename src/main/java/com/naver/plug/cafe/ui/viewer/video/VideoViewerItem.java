/*
 * Plays one video page. On the first display it either shows the media's unavailable message or
 * requests a playable address, starting playback when the address arrives and showing a network
 * error message on failure. The request is kept so release can cancel it and stop playback when
 * the page goes.
 */
package com.naver.plug.cafe.ui.viewer.video;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.viewer.photo.ViewerItem;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.video.VideoUrlRequests;
import com.naver.plug.moot.model.video.VideoUrl;
import com.naver.plug.ui.dialog.MediaViewerDialog;

/**
 * A video page: asks the play server for the video's address and plays it.
 */
public class VideoViewerItem implements ViewerItem {
    private final View itemView;
    private final PlugVideoView videoView;
    /**
     * The latest address request; null until display sends one.
     */
    private Request<VideoUrl> request;

    public VideoViewerItem(View itemView) {
        this.itemView = itemView;
        videoView = itemView.findViewById(R.id.video_view);
    }

    @Override
    public View getView() {
        return itemView;
    }

    /**
     * Playback is started from display, so showing the page needs no work.
     */
    @Override
    public void onShow() {
    }

    @Override
    public void display(Context context, MediaViewerDialog.From from, ArticleMedia media, boolean retry) {
        // Repeat displays return here, so the address is fetched and playback started only once
        // per page.
        if (!retry) {
            return;
        }
        if (media.isUnavailable(true)) {
            ((TextView) itemView.findViewById(R.id.message)).setText(media.getUnavailableMessage(true));
            return;
        }
        request = VideoUrlRequests.createVideoUrlRequest(media.videoId, media.videoKey);
        request.execute(context, new RequestListener<VideoUrl>() {
            @Override
            public void onSuccess(VideoUrl response) {
                // Starting right after setting the URI is enough, because VideoView plays once the
                // stream is prepared.
                videoView.setVideoURI(Uri.parse(response.url));
                videoView.start();
            }

            @Override
            public void onFailure(PlugError error) {
                ((TextView) itemView.findViewById(R.id.message)).setText(R.string.network_error);
            }
        });
    }

    @Override
    public void release() {
        // Null when display returned early and sent no request.
        if (request != null) {
            request.cancel();
        }
        videoView.stopPlayback();
    }
}
