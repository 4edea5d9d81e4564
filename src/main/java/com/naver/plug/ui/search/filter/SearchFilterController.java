/*
 * Attaches a click listener to the filter label that shows a two-choice menu through SearchPopup.
 * Either choice rewrites the label and runs the search again with the last query.
 * SearchArticlesFragmentView keeps the query field current by writing it on every search.
 */
package com.naver.plug.ui.search.filter;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.core.pair.Pair;
import com.naver.plug.ui.search.SearchArticlesFragmentView;
import com.naver.plug.ui.search.SearchPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter label of the search screen: its menu sets the label and searches again.
 */
public class SearchFilterController {
    /**
     * Package-private so the nested listener can read strings and show the menu through it.
     */
    final SearchPopup popup;
    private final SearchArticlesFragmentView screen;
    /**
     * Starts empty and is replaced by each search the screen runs.
     */
    public String query = "";

    public SearchFilterController(SearchArticlesFragmentView screen, TextView label) {
        this.screen = screen;
        popup = new SearchPopup(screen.getContext());
        label.setOnClickListener(new FilterLabelClickListener(this, label));
    }

    void search(String query) {
        // screen.search(query) applies the sort controller's current order, so a search run again
        // from the filter keeps the chosen sort.
        screen.search(query);
    }

    /**
     * Click handler that offers the same two menu choices as the sort label, each a Pair of label text
     * and its action.
     */
    static class FilterLabelClickListener extends SafeClickListener {
        final SearchFilterController controller;
        final TextView textView;

        FilterLabelClickListener(SearchFilterController searchFilterController, TextView textView) {
            this.controller = searchFilterController;
            this.textView = textView;
        }

        @Override
        public void onClick(View view) {
            // The list is rebuilt on each click; the index order here fixes which label maps to
            // which action.
            List<Pair<String, Runnable>> choices = new ArrayList<>();
            choices.add(new Pair<>(this.controller.popup.getString(R.string.search_recent), () -> onRecentSelected(this.textView)));
            choices.add(new Pair<>(this.controller.popup.getString(R.string.search_correct), () -> onAccuracySelected(this.textView)));
            // The menu title is the literal "Sort", not a string resource.
            this.controller.popup.showMenu("Sort", choices);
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
}
