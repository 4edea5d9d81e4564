/*
 * Turns image links or write attachments into the ordered pages of the media viewer, and decides
 * per page whether it can be shown and with which message. Images keep their address in url.
 * Videos put their logo image there and keep the play id and key apart. The deleted flag comes
 * from the attachment.
 */
package com.naver.plug.cafe.api.response;

import android.net.Uri;
import android.text.TextUtils;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the media viewer: an image at its address, or a video with its play id and key
 * (its address is then the logo image).
 */
public class ArticleMedia {
    public enum Type {
        IMAGE, VIDEO
    }

    public final Type type;
    public final String url;
    public String videoId;
    public String videoKey;
    public boolean deleted;

    public ArticleMedia(Type type, String url) {
        this.type = type;
        this.url = url;
    }

    public static List<ArticleMedia> fromUrls(List<String> urls) {
        List<ArticleMedia> medias = new ArrayList<>();
        for (String url : urls) {
            // Link lists yield images only, never videos, and are never marked deleted.
            medias.add(new ArticleMedia(Type.IMAGE, url));
        }
        return medias;
    }

    /**
     * One media per image or video attachment, in order. Other attachments yield none.
     */
    public static List<ArticleMedia> fromAttachments(List<Attachment> attachments) {
        List<ArticleMedia> medias = new ArrayList<>();
        for (Attachment attachment : attachments) {
            ArticleMedia media;
            if (attachment instanceof ImageAttachment) {
                media = new ArticleMedia(Type.IMAGE, ((ImageAttachment) attachment).getViewerImageUri().toString());
            } else if (attachment instanceof VideoAttachment) {
                VideoAttachment video = (VideoAttachment) attachment;
                media = new ArticleMedia(Type.VIDEO, video.getArticleLogoImage());
                media.videoId = video.videoId;
                media.videoKey = video.key;
            } else {
                // Skipped before the deleted flag is copied, so the result can be shorter than the
                // input.
                continue;
            }
            media.deleted = attachment.deleted;
            medias.add(media);
        }
        return medias;
    }

    /**
     * A deleted media can't be shown, nor one without an address: in the viewer a video needs its
     * play id, an image its address.
     */
    public boolean isUnavailable(boolean viewer) {
        // Example: a video with url set but no videoId is unavailable when viewer is true and
        // available when false; deleted wins in both cases.
        return deleted || TextUtils.isEmpty(viewer && type == Type.VIDEO ? videoId : url);
    }

    public String getUnavailableMessage(boolean viewer) {
        // The deleted message takes precedence; any other unavailable media gets the generic one.
        return G.getString(deleted ? R.string.media_deleted : R.string.media_unavailable);
    }

    public Uri getUri() {
        return Uri.parse(url);
    }
}
