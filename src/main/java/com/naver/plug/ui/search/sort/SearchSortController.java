package com.naver.plug.ui.search.sort;

import android.widget.TextView;

import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.ui.search.SearchArticlesFragmentView;
import com.naver.plug.ui.search.SearchPopup;

/**
 * The sort label of the search screen: its menu sets the order and searches again.
 */
public class SearchSortController {
    final SearchPopup popup;
    private final SearchArticlesFragmentView screen;
    public String query = "";
    public ArticlesAdapter.SORT_BY sortBy = ArticlesAdapter.SORT_BY.NEWEST;

    public SearchSortController(SearchArticlesFragmentView screen, TextView label) {
        this.screen = screen;
        popup = new SearchPopup(screen.getContext());
        label.setOnClickListener(new SearchSortController$6(this, label));
    }

    void search(String query, ArticlesAdapter.SORT_BY sortBy) {
        screen.search(query, sortBy);
    }
}
