/*
 * Base type that image and video attachments extend, holding only the deleted flag.
 */
package com.naver.plug.cafe.ui.write.model;

/**
 * Something attached to an article. Images and videos are media; a deleted one can't be shown.
 */
public class Attachment {
    public boolean deleted;
}
