/*
 * Inflates the search layout and wires up the results adapter, the sort and filter controllers and
 * the query field. Every search path ends in search(query, sortBy), which loads the adapter and
 * copies the query into both controllers so their menus can repeat it.
 */
package com.naver.plug.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.ui.base.FragmentView;
import com.naver.plug.ui.search.filter.SearchFilterController;
import com.naver.plug.ui.search.sort.SearchSortController;

/**
 * Searches the articles of every board by subject: a query field, the filter and sort labels and
 * the results with the query highlighted.
 */
public class SearchArticlesFragmentView extends FragmentView {
    /**
     * These three exist only after onCreateView; a search before then fails on a null field.
     */
    private ArticlesAdapter adapter;
    private SearchSortController sort;
    private SearchFilterController filter;

    private SearchArticlesFragmentView(Context context) {
        super(context);
    }

    public static SearchArticlesFragmentView newInstance(Context context) {
        return new SearchArticlesFragmentView(context);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.search_articles, container, false);
        adapter = new ArticlesAdapter(view.findViewById(R.id.search_list));
        sort = new SearchSortController(this, view.findViewById(R.id.search_sort));
        filter = new SearchFilterController(this, view.findViewById(R.id.search_filter));
        ((TextView) view.findViewById(R.id.search_query)).setOnEditorActionListener((field, action, event) -> {
            search(field.getText().toString());
            // Returning true marks every editor action on the field as handled.
            return true;
        });
        return view;
    }

    public void search(String query) {
        // Uses the sort controller's stored order, which is NEWEST until a sort choice changes it.
        search(query, sort.sortBy);
    }

    public void search(String query, ArticlesAdapter.SORT_BY sortBy) {
        // sortBy is not stored here; the sort controller saves its own choice before calling in.
        sort.query = filter.query = query;
        adapter.load(0, query, sortBy);
    }
}
