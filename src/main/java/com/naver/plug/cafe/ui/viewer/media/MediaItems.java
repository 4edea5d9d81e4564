/*
 * Wraps a list of article media and exposes only its size and indexed access to the viewer's
 * pages.
 */
package com.naver.plug.cafe.ui.viewer.media;

import com.naver.plug.cafe.api.response.ArticleMedia;

import java.util.List;

/**
 * The pages of one media viewer.
 */
public class MediaItems {
    private final List<ArticleMedia> medias;

    /**
     * Keeps the list passed in, so later changes to it show through.
     */
    public MediaItems(List<ArticleMedia> medias) {
        this.medias = medias;
    }

    public int size() {
        return medias.size();
    }

    public ArticleMedia get(int position) {
        return medias.get(position);
    }
}
