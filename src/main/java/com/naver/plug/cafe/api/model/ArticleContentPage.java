/*
 * Holds one page of an article's content, parsed from a response, with the number of the page
 * after it for requestContentPage.
 */
package com.naver.plug.cafe.api.model;

import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.core.api.Response;

import java.util.List;

/**
 * A page of an article's content in order; nextPage is the page after it (0 for none).
 */
public class ArticleContentPage extends Response {
    public List<Content> contents;
    public int nextPage;

    /**
     * One of text, image or video.
     */
    public static class Content {
        /**
         * Callers tell the kind apart by which field is set.
         */
        public String text;
        public ImageAttachment image;
        public VideoAttachment video;
    }
}
