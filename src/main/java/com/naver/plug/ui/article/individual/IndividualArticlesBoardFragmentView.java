package com.naver.plug.ui.article.individual;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.ui.base.FragmentView;

/**
 * The Individual articles board screen, in its plain form.
 */
public class IndividualArticlesBoardFragmentView extends FragmentView {
    private final int menuId;
    private final boolean notice;

    private IndividualArticlesBoardFragmentView(Context context, int menuId, boolean notice) {
        super(context);
        this.menuId = menuId;
        this.notice = notice;
    }

    public static IndividualArticlesBoardFragmentView newInstance(Context context, int menuId, boolean notice) {
        return new IndividualArticlesBoardFragmentView(context, menuId, notice);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflateText(inflater, container, (notice ? "Notice board " : "Board ") + menuId);
    }
}
