/*
 * Factory for article screens backed by an ArticleDetailRequest built from the article id. A null
 * comment puts the parent view in article mode; a given comment puts it in replies mode for that
 * comment.
 */
package com.naver.plug.ui.article.detail.moot;

import android.content.Context;

import com.naver.plug.cafe.api.article.ArticleDetailRequest;
import com.naver.plug.cafe.api.requests.comment.model.Comment2;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

/**
 * An article of the community API, threaded, or one comment's replies.
 */
public class MootArticleDetailFragmentView extends ArticleDetailFragmentView {
    private MootArticleDetailFragmentView(Context context, int articleId, Comment2 comment) {
        // The request is built from the article id alone, so an article screen and its replies
        // screens query the same article.
        super(context, articleId, new ArticleDetailRequest(articleId), comment);
    }

    public static MootArticleDetailFragmentView newInstance(Context context, int articleId) {
        return new MootArticleDetailFragmentView(context, articleId, null);
    }

    public static MootArticleDetailFragmentView newRepliesInstance(Context context, int articleId, int id,
            Comment2 comment, boolean onTop) {
        return new MootArticleDetailFragmentView(context, articleId, comment);
    }
}
