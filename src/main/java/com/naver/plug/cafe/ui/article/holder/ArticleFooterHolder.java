/*
 * Fills an article's footer views from its comment count, its reaction state and its pager. An
 * unknown count (a null comment count or a negative reaction count) shows empty text. Reactions
 * are drawn in the theme colour when reacted, otherwise in gray. The more button appears only when
 * the article has further pages, and its label says load, fold or unfold from the pager's state.
 */
package com.naver.plug.cafe.ui.article.holder;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.comment.model.CommentCount;
import com.naver.plug.cafe.ui.article.ContentPager;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

/**
 * Under an article's content: its comment and reaction counts once known, and the button that
 * loads or folds its further pages.
 */
public class ArticleFooterHolder {
    private final TextView comments;
    private final TextView reactions;
    private final TextView more;

    public ArticleFooterHolder(View view) {
        comments = view.findViewById(R.id.comment_count);
        reactions = view.findViewById(R.id.reaction_count);
        more = view.findViewById(R.id.content_more);
    }

    public void bind(ArticleDetailFragmentView fragment, ContentPager pager, CommentCount count, boolean reacted,
            int reactionCount, String cafeType) {
        comments.setText(count == null ? "" : G.getString(R.string.comment_count, count.exposeCount));
        reactions.setText(reactionCount < 0 ? "" : G.getString(R.string.reaction_count, reactionCount));
        reactions.setTextColor(reacted ? G.sdkTheme().themeColor : fragment.getResources().getColor(R.color.gray7, null));
        more.setVisibility(pager.hasMorePages() ? View.VISIBLE : View.GONE);
        // While pages remain to fetch, the label asks for more; once all are loaded, it toggles
        // between fold and unfold with the expansion.
        more.setText(!pager.isLoaded() ? R.string.content_more
                : pager.isExpanded() ? R.string.content_fold : R.string.content_unfold);
        // Always passes the pager's next page, which is 0 once every page is loaded.
        more.setOnClickListener(view -> fragment.loadMoreContent(pager.getNextPage()));
    }
}
