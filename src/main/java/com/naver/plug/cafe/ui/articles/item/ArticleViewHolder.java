/*
 * Binds one article row: it fills the title, writer, date and counters from an Article and toggles
 * the thumbnail and media icons. The constructor caches the child views once, and bind can then
 * run again for each article. Every branch sets both the shown and the hidden state, so a reused
 * holder never keeps values from a previous article.
 */
package com.naver.plug.cafe.ui.articles.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.articles.KeywordHighlighter;
import com.naver.plug.cafe.util.MentionFormatter;

import com.bumptech.glide.Glide;

public class ArticleViewHolder
{
    private final TextView titleView;
    private final ImageView movieIconView;
    private final ImageView gifIconView;
    private final TextView writerNicknameView;
    private final TextView writeDateView;
    private final TextView viewCountView;
    private final TextView commentCountView;

    private final View thumbnailLayout;
    private final ImageView thumbnailImageView;

    /**
     * Caps passed to MentionFormatter.formatCount for the comment count and the read count.
     */
    private static final int MAX_COMMENT_COUNT = 999;
    private static final int MAX_READ_COUNT = 9999;

    public ArticleViewHolder(View view)
    {
        titleView = view.findViewById(R.id.title);
        writerNicknameView = view.findViewById(R.id.writer_nickname);
        writeDateView = view.findViewById(R.id.write_date);
        viewCountView = view.findViewById(R.id.view_count);
        commentCountView = view.findViewById(R.id.comment_count);
        thumbnailLayout = view.findViewById(R.id.thumbnail_layout);
        thumbnailImageView = view.findViewById(R.id.thumbnail_image);
        movieIconView = view.findViewById(R.id.movie_icon);
        gifIconView = view.findViewById(R.id.gif_icon);
    }

    /**
     * A non-empty keyword is highlighted in the title with the theme colour. A boardType of "R"
     * blanks the comment count and hides the view count.
     */
    public void bind(Context context, Article article, String keyword, String boardType)
    {
        if (TextUtils.isEmpty(keyword))
        {
            titleView.setText(article.subject);
        } else
        {
            // Existing <b> tags are removed first so the highlighter works on plain subject text.
            // On this branch subject must be non-null, since replaceAll is called on it.
            String markup = article.subject.replaceAll("<b>", "").replaceAll("</b>", "");
            CharSequence text = KeywordHighlighter.highlight
                    (markup, keyword, G.sdkTheme().themeColor);
            titleView.setText(text);
        }
        writerNicknameView.setText(article.writerNickname);
        writeDateView.setText(article.getFormattedWriteDate());
        if ("R".equals(boardType))
        {
            commentCountView.setText("");
        } else
        {
            commentCountView.setText(MentionFormatter.formatCount(context, article.commentCount, MAX_COMMENT_COUNT));
        }
        // The view count shows only when G.isPortrait() returns false and the board is not "R";
        // any other combination hides it with GONE.
        if (!G.isPortrait() && !"R".equals(boardType))
        {
            viewCountView.setVisibility(View.VISIBLE);
            viewCountView.setText(MentionFormatter.formatCount(context, article.readCount, MAX_READ_COUNT));
        } else
        {
            viewCountView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(article.thumbnailImage))
        {
            thumbnailLayout.setVisibility(View.GONE);
        } else
        {
            thumbnailLayout.setVisibility(View.VISIBLE);
            // The image is loaded through Glide and cropped to fill the thumbnail view.
            Glide.with(context).load(article.thumbnailImage).centerCrop().into
                    (thumbnailImageView);
        }
        movieIconView.setVisibility(article.movie ? View.VISIBLE : View.GONE);
        gifIconView.setVisibility(article.gif ? View.VISIBLE : View.GONE);
    }
}
