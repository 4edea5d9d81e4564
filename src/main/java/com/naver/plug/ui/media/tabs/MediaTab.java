/*
 * Holds the Type enum naming the media a tab lists, PHOTOS only.
 */
package com.naver.plug.ui.media.tabs;

/**
 * The kinds of media that the media tab lists.
 */
public class MediaTab {
    public enum Type {
        PHOTOS
    }
}
