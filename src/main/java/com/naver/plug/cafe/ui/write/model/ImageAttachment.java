/*
 * Holds an image's address and pixel size, reports whether the address names a GIF, and parses the
 * address into Uris.
 */
package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/**
 * An image of an article, with its size. A GIF animates in the viewer.
 */
public class ImageAttachment extends Attachment {
    public String url;
    public int width;
    public int height;

    public ImageAttachment(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * True only when the address, ignoring case, ends in ".gif", so "photo.GIF" counts but
     * "photo.gif?x=1" does not; a null address gives false.
     */
    public boolean isGif() {
        return url != null && url.toLowerCase().endsWith(".gif");
    }

    /**
     * Both Uri getters parse the same address.
     */
    public Uri getArticleImageUri() {
        return Uri.parse(url);
    }

    public Uri getViewerImageUri() {
        return Uri.parse(url);
    }
}
