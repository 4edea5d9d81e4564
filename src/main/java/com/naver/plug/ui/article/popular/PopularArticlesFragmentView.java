/*
 * Builds the popular list by handing ArticlesAdapter.inflateList a fixed board of 0 and the ACC
 * sort. The screen has no fields of its own.
 */
package com.naver.plug.ui.article.popular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.ui.base.FragmentView;

/**
 * The popular articles: those of every board, most read first (by accuracy with no query).
 */
public class PopularArticlesFragmentView extends FragmentView {
    private PopularArticlesFragmentView(Context context) {
        super(context);
    }

    public static PopularArticlesFragmentView newInstance(Context context) {
        return new PopularArticlesFragmentView(context);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Because both arguments are fixed, every instance of this screen requests the same list.
        return ArticlesAdapter.inflateList(inflater, container, 0, ArticlesAdapter.SORT_BY.ACC);
    }
}
