package com.naver.plug.ui.article.individual;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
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
        ListView list = (ListView) inflater.inflate(R.layout.articles_list, container, false);
        new ArticlesAdapter(list).load(menuId, "", ArticlesAdapter.SORT_BY.NEWEST);
        return list;
    }
}
