package com.naver.plug.ui.search.filter;

import android.widget.TextView;

import com.naver.plug.ui.search.SearchArticlesFragmentView;
import com.naver.plug.ui.search.SearchPopup;

/**
 * The filter label of the search screen: its menu sets the label and searches again.
 */
public class SearchFilterController {
    final SearchPopup popup;
    private final SearchArticlesFragmentView screen;
    public String query = "";

    public SearchFilterController(SearchArticlesFragmentView screen, TextView label) {
        this.screen = screen;
        popup = new SearchPopup(screen.getContext());
        label.setOnClickListener(new SearchFilterController$6(this, label));
    }

    void search(String query) {
        screen.search(query);
    }
}
