package com.naver.plug.ui.search.sort;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.core.pair.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handler for the sort label. It opens a popup menu with two choices, each a Pair of label
 * text and the action to run when that choice is picked.
 */
class SearchSortController$6 extends SafeClickListener {
    final SearchSortController controller;
    final TextView textView;

    SearchSortController$6(SearchSortController searchSortController, TextView textView) {
        this.controller = searchSortController;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        List arrayList = new ArrayList();
        arrayList.add(new Pair(this.controller.popup.getString(R.string.search_recent), (Runnable) () -> sortByNewest(this.textView)));
        arrayList.add(new Pair(this.controller.popup.getString(R.string.search_correct), (Runnable) () -> sortByAccuracy(this.textView)));
        this.controller.popup.showMenu("Sort", arrayList);
    }

    private void sortByNewest(TextView view) {
        view.setText(this.controller.popup.getString(R.string.search_recent));
        // Assigned before the search call, which reads sortBy back from the controller, so the
        // request uses the newly chosen order and the label matches it.
        this.controller.sortBy = ArticlesAdapter.SORT_BY.NEWEST;
        this.controller.search(this.controller.query, this.controller.sortBy);
    }

    private void sortByAccuracy(TextView view) {
        view.setText(this.controller.popup.getString(R.string.search_correct));
        this.controller.sortBy = ArticlesAdapter.SORT_BY.ACC;
        this.controller.search(this.controller.query, this.controller.sortBy);
    }
}
