/*
 * Builds the notice tab's list by delegating to ArticlesAdapter.inflateList with the stored
 * menuId. The screen holds no state beyond that id and adds no lifecycle behaviour.
 */
package com.naver.plug.ui.article.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.ui.base.FragmentView;

/**
 * The notice tab: the articles of its board (0: every board), newest first.
 */
public class ArticlesMainFragmentView extends FragmentView {
    private final int menuId;

    private ArticlesMainFragmentView(Context context, int menuId) {
        super(context);
        this.menuId = menuId;
    }

    public static ArticlesMainFragmentView newInstance(Context context, int menuId) {
        return new ArticlesMainFragmentView(context, menuId);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // menuId passes through unchanged, so a value of 0 reaches inflateList as is.
        return ArticlesAdapter.inflateList(inflater, container, menuId, ArticlesAdapter.SORT_BY.NEWEST);
    }
}
