/*
 * Binds one comment row of an article detail list: a circular profile picture, staff badge,
 * nickname, date, body text with highlighted mentions, and the options, reply, translate and
 * more-replies controls. Deleted comments keep the row but hide identity and actions and show a
 * placeholder body. When isSingleThread is true, replies act as links back to their parent, a
 * parent shows a more-replies link, and dividers depend on the previous comment. The CommentState
 * supplies translated text and whether it is shown, and clicks go to the ArticleDetailFragmentView
 * passed to bind.
 */
package com.naver.plug.cafe.ui.detail.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.comment.model.Comment2;
import com.naver.plug.cafe.ui.article.ArticleDetailAdapter;
import com.naver.plug.cafe.util.MentionFormatter;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class CommentHolder {
    private final View itemView;
    private final ImageView profileImage;
    private final ImageView staffImage;
    private final TextView nickname;
    private final TextView writeDate;
    private final TextView contents;
    private final View moreActions;
    private final TextView reply;
    private final TextView translate;
    private final View moreReplies;
    private final TextView moreRepliesMessage;
    private final View divider;

    public CommentHolder(View itemView) {
        this.itemView = itemView;
        profileImage = itemView.findViewById(R.id.writer_profile_image);
        staffImage = itemView.findViewById(R.id.staff_image);
        nickname = itemView.findViewById(R.id.writer_nickname);
        writeDate = itemView.findViewById(R.id.write_date);
        contents = itemView.findViewById(R.id.contents);
        moreActions = itemView.findViewById(R.id.more_actions);
        reply = itemView.findViewById(R.id.reply);
        translate = itemView.findViewById(R.id.translate);
        moreReplies = itemView.findViewById(R.id.more_replies);
        moreRepliesMessage = itemView.findViewById(R.id.more_replies_message);
        divider = itemView.findViewById(R.id.comment_divider);
    }

    public void bind(final ArticleDetailFragmentView fragment, final Comment2 comment, Comment2 previousComment, boolean isSingleThread, ArticleDetailAdapter.CommentState state) {
        if (fragment == null) {
            return;
        }

        // The picture is decoded as a bitmap so that setResource can wrap it in a circular
        // drawable. If the load fails, the default profile image is used instead.
        Glide.with(fragment.getContext()).load(comment.userProfileImage).asBitmap()
                .error(R.drawable.cf_img_pfdefault).fitCenter().into(new BitmapImageViewTarget(profileImage) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                setDrawable(circularBitmapDrawable);
            }
        });

        // The listener is set even for deleted comments and checks the flag when clicked, so a
        // reused row replaces the handler left by its earlier comment.
        profileImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!comment.deleted) {
                    fragment.showProfile(comment.userIdNo, comment.mine);
                }
            }
        });

        // 운영자
        if (comment.deleted) {
            staffImage.setVisibility(View.GONE);
        } else {
            // For a live comment the fragment's static helper picks the badge from the staff type.
            ArticleDetailFragmentView.setStaffIconResource(staffImage, comment.getStaffType());
        }

        // 닉네임
        nickname.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
        nickname.setText(comment.userName);
        nickname.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!comment.deleted) {
                    fragment.showProfile(comment.userIdNo, comment.mine);
                }
            }
        });

        writeDate.setText(comment.getWriteDateText());

        // 내용
        int textColor = ContextCompat.getColor(fragment.getContext(), comment.deleted ? R.color.gray4 : R.color.gray7);
        contents.setTextColor(textColor);
        contents.setText(buildContentText(fragment, comment, state));

        // 옵션 및 답글/번역 버튼
        boolean threadReply = isSingleThread && comment.isReply();
        boolean translationVisible = !comment.deleted && G.isSupportTranslation();
        // Options appear only on the user's own comments that are neither deleted nor thread
        // replies.
        moreActions.setVisibility(comment.mine && !comment.deleted && !threadReply ? View.VISIBLE : View.GONE);
        moreActions.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                fragment.showCommentMenu(view, comment);
            }
        });
        // Reply asks the fragment for the replies with true, while the more-replies link below
        // passes false for the same comment.
        this.reply.setVisibility(!comment.deleted && !threadReply ? View.VISIBLE : View.GONE);
        this.reply.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                fragment.showReplies(comment, true);
            }
        });
        // The oval drawable sits to the right of the reply label only while the translate button
        // is visible; a resource id of 0 removes it.
        this.reply.setCompoundDrawablesWithIntrinsicBounds(0, 0, translationVisible ? R.drawable.oval_gray_2dp : 0, 0);
        translate.setVisibility(translationVisible ? View.VISIBLE : View.GONE);
        // The label reads view-original while state.expanded is set and translation otherwise. The
        // click only forwards to the fragment, so the label changes on the next bind.
        translate.setText(state.expanded ? G.getString(R.string.view_original) : G.getString(R.string.translation));
        translate.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                fragment.translateComment(comment);
            }
        });

        // 부모 댓글로
        if (threadReply) {
            SafeClickListener listener = new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    fragment.scrollToComment(comment.parentCommentNo, false);
                }
            };
            itemView.setOnClickListener(listener);
            contents.setOnClickListener(listener);
        } else {
            itemView.setOnClickListener(null);
            contents.setOnClickListener(null);
        }

        // 더 보기
        int remainReplies = comment.replyCount - 3;
        moreReplies.setVisibility(isSingleThread && remainReplies > 0 ? View.VISIBLE : View.GONE);
        moreRepliesMessage.setText(buildMoreRepliesText(remainReplies));
        moreReplies.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                fragment.showReplies(comment, false);
            }
        });

        // Divider
        divider.setVisibility(shouldShowDivider(previousComment, isSingleThread) ? View.VISIBLE : View.GONE);
    }

    /**
     * No divider appears above the first row, which has no previous comment. After that, a divider
     * appears only in single-thread mode when the previous comment is not a reply: a top-level
     * predecessor gives a divider and a reply predecessor gives none.
     */
    private boolean shouldShowDivider(Comment2 previousComment, boolean isSingleThread) {
        boolean firstComment = previousComment == null;
        if (firstComment) {
            return false;
        }
        return isSingleThread && !previousComment.isReply();
    }

    private CharSequence buildContentText(ArticleDetailFragmentView fragment, Comment2 comment, ArticleDetailAdapter.CommentState commentState) {
        if (comment.deleted) {
            return G.getString(R.string.deleted_comment);
        }

        String content = commentState.expanded ? commentState.contentText : comment.getContent();
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);

        // Only the first occurrence of each @key is replaced, and each search runs on the builder
        // as already edited. Example: for the body "hi @abc" with key abc, "@abc" is found at
        // index 3, those 4 characters are replaced by the formatted name, and the colour runs from
        // 3 to 3 plus the name's length.
        if (comment.mentions != null) {
            for (String rawMention : comment.mentions.keySet()) {
                String target = "@" + rawMention;
                String replacement = MentionFormatter.format(comment.mentions.get(rawMention));
                int targetStart = TextUtils.indexOf(ssb, target);
                if (targetStart != -1) {
                    ssb.replace(targetStart, targetStart + target.length(), replacement);
                    int mentionColor = ContextCompat.getColor(fragment.getContext(), R.color.black2);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mentionColor);
                    if (replacement != null) {
                        ssb.setSpan(foregroundColorSpan, targetStart, targetStart + replacement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return ssb;
    }

    /**
     * Formats the more-replies string with the count, then colours the first match of the count's
     * digits, such as "2" for a count of 2, in a fixed hex colour. If the digits are not found,
     * the text stays plain.
     */
    private CharSequence buildMoreRepliesText(int replyCount) {
        String replies = G.getString(R.string.replies_more_view, replyCount);
        SpannableStringBuilder ssb = new SpannableStringBuilder(replies);
        String replyCountStr = String.valueOf(replyCount);
        int replyStart = replies.indexOf(replyCountStr);
        if (replyStart != -1) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3b7adb"));
            ssb.setSpan(foregroundColorSpan, replyStart, replyStart + replyCountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }
}
