package com.naver.plug.ui.article.write;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.ui.base.FragmentView;

/**
 * The Write screen, in its plain form.
 */
public class WriteFragmentView extends FragmentView {
    private final WritingArticle article;
    private final boolean withPixie;
    private final boolean withCaution;

    private WriteFragmentView(Context context, WritingArticle article, boolean withPixie, boolean withCaution) {
        super(context);
        this.article = article;
        this.withPixie = withPixie;
        this.withCaution = withCaution;
    }

    public static WriteFragmentView newInstance(Context context, WritingArticle article, boolean withPixie, boolean withCaution) {
        return new WriteFragmentView(context, article, withPixie, withCaution);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflateText(inflater, container, "Write on board " + article.menuId);
    }
}
