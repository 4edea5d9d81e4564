/*
 * Describes one media viewer page: it supplies its view, reacts to being shown, loads a media item
 * for display and frees its resources.
 */
package com.naver.plug.cafe.ui.viewer.photo;

import android.content.Context;
import android.view.View;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.ui.dialog.MediaViewerDialog;

/**
 * One page of the media viewer. display runs with retry true when the page is first shown and
 * false when it is shown again; release when the page goes.
 */
public interface ViewerItem {
    View getView();

    void onShow();

    void display(Context context, MediaViewerDialog.From from, ArticleMedia media, boolean retry);

    void release();
}
