package com.naver.plug.ui.article.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.cafe.api.article.ArticleDetailRequest;
import com.naver.plug.cafe.api.requests.comment.model.Comment2;
import com.naver.plug.ui.base.FragmentView;

/**
 * An article with its comments, or, given a comment, that comment's replies.
 */
public class ArticleDetailFragmentView extends FragmentView {
    protected final int articleId;
    protected final ArticleDetailRequest request;
    protected final Comment2 comment;
    protected final boolean onTop;

    protected ArticleDetailFragmentView(Context context, int articleId, ArticleDetailRequest request, Comment2 comment,
            boolean onTop) {
        super(context);
        this.articleId = articleId;
        this.request = request;
        this.comment = comment;
        this.onTop = onTop;
    }

    public static ArticleDetailFragmentView newInstance(Context context, int articleId, ArticleDetailRequest request,
            Comment2 comment, boolean onTop) {
        return new ArticleDetailFragmentView(context, articleId, request, comment, onTop);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflateText(inflater, container, comment == null ? "Article " + articleId
                : "Replies to comment " + comment.commentNo + " of article " + articleId);
    }
}
