/*
 * Shows a list of ArticleMedia full screen one page at a time, building each page as a video or
 * image ViewerItem inside the pager group and keeping only the current page and its direct
 * neighbours. showWithTag keeps one dialog per tag in a static map and dismisses the one it
 * replaces. onStart subscribes to ViewerEvent on PlugBus and builds the current page. onStop
 * unsubscribes, drops the map entry and releases every page, so pages exist only between those two
 * calls.
 */
package com.naver.plug.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.viewer.media.MediaItems;
import com.naver.plug.cafe.ui.viewer.photo.ImageViewerItem;
import com.naver.plug.cafe.ui.viewer.photo.ViewerItem;
import com.naver.plug.cafe.ui.viewer.video.VideoViewerItem;
import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.util.bus.PlugBus;

import java.util.HashMap;
import java.util.Map;

/**
 * A full-screen viewer that pages through media. As in a pager, the pages next to the current one
 * are kept; a page further away is released. A tap on a page (ViewerEvent -1) toggles the
 * controls; an error (ViewerEvent 0) shows them.
 */
public class MediaViewerDialog extends Dialog {
    public enum From {
        PROFILE, ARTICLE
    }

    /**
     * Posted on PlugBus; onViewerEvent treats type 0 as "show" and every other value as a toggle.
     */
    public static class ViewerEvent {
        public final int type;

        public ViewerEvent(int type) {
            this.type = type;
        }
    }

    /**
     * Keyed by the tag given to showWithTag; the entry leaves in onStop when that dialog stops.
     */
    private static final Map<String, MediaViewerDialog> SHOWN = new HashMap<>();

    public final From from;
    private final MediaItems items;
    /**
     * Built pages keyed by list position; showPage keeps only keys within one of the current
     * position.
     */
    private final SparseArray<ViewerItem> pages = new SparseArray<>();
    private final ViewGroup pager;
    private final View controls;
    private final TextView indicator;
    /**
     * Held in a field so register and unregister get the same object; a fresh method reference at
     * each call would be a different subscriber.
     */
    private final PlugBus.Subscriber<ViewerEvent> subscriber = this::onViewerEvent;
    private int page;

    private MediaViewerDialog(Context context, From from, MediaItems items, int page) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.from = from;
        this.items = items;
        this.page = page;
        setContentView(R.layout.dialog_media_viewer);
        pager = findViewById(R.id.viewer_pager);
        controls = findViewById(R.id.viewer_controls);
        indicator = findViewById(R.id.viewer_indicator);
        findViewById(R.id.viewer_close).setOnClickListener(view -> dismiss());
        // showPage ignores positions outside the list, so prev on the first page and next on the
        // last do nothing.
        findViewById(R.id.viewer_prev).setOnClickListener(view -> showPage(this.page - 1));
        findViewById(R.id.viewer_next).setOnClickListener(view -> showPage(this.page + 1));
    }

    public static MediaViewerDialog newInstance(Context context, From from, MediaItems items, int page) {
        return new MediaViewerDialog(context, from, items, page);
    }

    /**
     * Replaces the viewer shown under the same tag.
     */
    public void showWithTag(String tag) {
        // put returns the dialog held before under this tag, if any, and that one is dismissed
        // before this one shows.
        MediaViewerDialog shown = SHOWN.put(tag, this);
        if (shown != null) {
            shown.dismiss();
        }
        show();
    }

    public int getPage() {
        return page;
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlugBus.register(ViewerEvent.class, subscriber);
        showPage(page);
    }

    @Override
    protected void onStop() {
        PlugBus.unregister(subscriber);
        SHOWN.values().remove(this);
        for (int i = pages.size() - 1; i >= 0; i--) {
            pages.valueAt(i).release();
        }
        pages.clear();
        super.onStop();
    }

    private void showPage(int position) {
        // Also guards the prev and next buttons; with an empty list no page is ever built.
        if (position < 0 || position >= items.size()) {
            return;
        }
        page = position;
        // Runs backwards because removeAt shifts later indices. Example: moving from 2 to 3 drops
        // key 1 (distance 2) and keeps 2; page 4 is kept only if it was built earlier.
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (Math.abs(pages.keyAt(i) - position) > 1) {
                pages.valueAt(i).release();
                pager.removeView(pages.valueAt(i).getView());
                pages.removeAt(i);
            }
        }
        ArticleMedia media = items.get(position);
        ViewerItem item = pages.get(position);
        boolean first = item == null;
        if (first) {
            item = createItem(media);
            pages.put(position, item);
            pager.addView(item.getView());
        }
        // Only the current page is VISIBLE; a kept neighbour stays in the pager as GONE.
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).getView().setVisibility(pages.keyAt(i) == position ? View.VISIBLE : View.GONE);
        }
        item.display(getContext(), from, media, first);
        item.onShow();
        // One-based, e.g. position 0 of 5 items reads "1 / 5".
        indicator.setText((position + 1) + " / " + items.size());
    }

    private ViewerItem createItem(ArticleMedia media) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (media.type == ArticleMedia.Type.VIDEO) {
            return new VideoViewerItem(inflater.inflate(R.layout.viewer_video_item, pager, false));
        }
        // Any type other than VIDEO gets an image page, whose drag-to-close gesture dismisses the
        // whole dialog.
        DragView view = (DragView) inflater.inflate(R.layout.viewer_image_item, pager, false);
        view.setOnDragCloseListener(this::dismiss);
        return new ImageViewerItem(view);
    }

    private void onViewerEvent(ViewerEvent event) {
        // Example: with controls VISIBLE, type -1 gives show false, so they hide; a second -1
        // shows them; type 0 shows them whatever their state.
        boolean show = event.type == 0 || controls.getVisibility() != View.VISIBLE;
        controls.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
