/*
 * Attaches a click listener to the sort label that offers newest and accuracy orders in a
 * SearchPopup menu. A choice rewrites the label, stores the order in sortBy and searches again
 * with the last query. Because the screen's one-argument search reads sortBy, the choice also
 * applies to later searches from the query field and the filter menu.
 */
package com.naver.plug.ui.search.sort;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.core.pair.Pair;
import com.naver.plug.ui.search.SearchArticlesFragmentView;
import com.naver.plug.ui.search.SearchPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort label of the search screen: its menu sets the order and searches again.
 */
public class SearchSortController {
    final SearchPopup popup;
    private final SearchArticlesFragmentView screen;
    /**
     * Overwritten by the screen on every search, so menu choices repeat the latest query.
     */
    public String query = "";
    /**
     * The order used until a menu choice changes it.
     */
    public ArticlesAdapter.SORT_BY sortBy = ArticlesAdapter.SORT_BY.NEWEST;

    public SearchSortController(SearchArticlesFragmentView screen, TextView label) {
        this.screen = screen;
        popup = new SearchPopup(screen.getContext());
        label.setOnClickListener(new SortLabelClickListener(this, label));
    }

    void search(String query, ArticlesAdapter.SORT_BY sortBy) {
        // Passes the order straight to the screen, which loads with it without saving it; sortBy
        // on this controller is the only stored copy.
        screen.search(query, sortBy);
    }

    /**
     * Click handler for the sort label. It opens a popup menu with two choices, each a Pair of label
     * text and the action to run when that choice is picked.
     */
    static class SortLabelClickListener extends SafeClickListener {
        final SearchSortController controller;
        final TextView textView;

        SortLabelClickListener(SearchSortController searchSortController, TextView textView) {
            this.controller = searchSortController;
            this.textView = textView;
        }

        @Override
        public void onClick(View view) {
            List<Pair<String, Runnable>> choices = new ArrayList<>();
            // The first row maps to NEWEST and the second to ACC; the labels are the same
            // resources the handlers write back.
            choices.add(new Pair<>(this.controller.popup.getString(R.string.search_recent), () -> sortByNewest(this.textView)));
            choices.add(new Pair<>(this.controller.popup.getString(R.string.search_correct), () -> sortByAccuracy(this.textView)));
            this.controller.popup.showMenu("Sort", choices);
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
            // Same order of steps as sortByNewest: label, then sortBy, then the search that reads
            // it.
            this.controller.sortBy = ArticlesAdapter.SORT_BY.ACC;
            this.controller.search(this.controller.query, this.controller.sortBy);
        }
    }
}
