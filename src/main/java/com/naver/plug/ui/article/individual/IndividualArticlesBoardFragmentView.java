/*
 * Shows one board's article list. ArticlesAdapter.inflateList builds the whole list from the
 * stored menuId and newest-first order, and this screen adds nothing else.
 */
package com.naver.plug.ui.article.individual;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.ui.base.FragmentView;

/**
 * A board's articles, newest first.
 */
public class IndividualArticlesBoardFragmentView extends FragmentView {
    private final int menuId;

    private IndividualArticlesBoardFragmentView(Context context, int menuId, boolean notice) {
        super(context);
        this.menuId = menuId;
    }

    public static IndividualArticlesBoardFragmentView newInstance(Context context, int menuId, boolean notice) {
        return new IndividualArticlesBoardFragmentView(context, menuId, notice);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The returned list is the screen's root view, which FragmentView.attach adds to the
        // container as is.
        return ArticlesAdapter.inflateList(inflater, container, menuId, ArticlesAdapter.SORT_BY.NEWEST);
    }
}
