package com.naver.plug.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.ui.base.FragmentView;

/**
 * The Search articles screen, in its plain form.
 */
public class SearchArticlesFragmentView extends FragmentView {
    private SearchArticlesFragmentView(Context context) {
        super(context);
    }

    public static SearchArticlesFragmentView newInstance(Context context) {
        return new SearchArticlesFragmentView(context);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflateText(inflater, container, "Search");
    }
}
