package com.naver.plug.ui.article.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.ui.base.FragmentView;

/**
 * The Articles main screen, in its plain form.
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
        return inflateText(inflater, container, "Notice board " + menuId);
    }
}
