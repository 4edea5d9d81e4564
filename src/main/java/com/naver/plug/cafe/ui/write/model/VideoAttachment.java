/*
 * Holds what identifies a video on the play server and the address of its logo image, which
 * getArticleLogoImage returns unchanged.
 */
package com.naver.plug.cafe.ui.write.model;

/**
 * A video of an article: its id and key on the play server, and its logo image.
 */
public class VideoAttachment extends Attachment {
    public String videoId;
    public String key;
    public String logoImage;

    public VideoAttachment(String videoId, String key, String logoImage) {
        this.videoId = videoId;
        this.key = key;
        this.logoImage = logoImage;
    }

    public String getArticleLogoImage() {
        return logoImage;
    }
}
