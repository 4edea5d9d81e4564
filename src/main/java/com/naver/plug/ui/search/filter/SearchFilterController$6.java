package com.naver.plug.ui.search.filter;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.core.pair.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handler that offers the same two menu choices as the sort label, each a Pair of label text
 * and its action.
 */
class SearchFilterController$6 extends SafeClickListener {
    final SearchFilterController controller;
    final TextView textView;

    SearchFilterController$6(SearchFilterController searchFilterController, TextView textView) {
        this.controller = searchFilterController;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        List arrayList = new ArrayList();
        arrayList.add(new Pair(this.controller.popup.getString(R.string.search_recent), (Runnable) () -> onRecentSelected(this.textView)));
        arrayList.add(new Pair(this.controller.popup.getString(R.string.search_correct), (Runnable) () -> onAccuracySelected(this.textView)));
        this.controller.popup.showMenu("Sort", arrayList);
    }

    // Only the label changes here; the search is re-run with the current query.
    private void onRecentSelected(TextView view) {
        view.setText(this.controller.popup.getString(R.string.search_recent));
        this.controller.search(this.controller.query);
    }

    /**
     * Like onRecentSelected, this sets no sort value. The search gets only the query, so the two
     * choices differ only in the label they show.
     */
    private void onAccuracySelected(TextView view) {
        view.setText(this.controller.popup.getString(R.string.search_correct));
        this.controller.search(this.controller.query);
    }
}
