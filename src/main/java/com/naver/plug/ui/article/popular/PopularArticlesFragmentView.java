package com.naver.plug.ui.article.popular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.ui.base.FragmentView;

/**
 * The Popular articles screen, in its plain form.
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
        return inflateText(inflater, container, "Popular articles");
    }
}
