/*
 * Backs a ListView that shows an article's content rows followed by its comments, all kept in one
 * list of ListItem rows. setArticle rebuilds the rows from a ContentPager; comment pages then add
 * a comments header and comment rows, and getCount adds one virtual trailing row for an
 * empty-comments notice or a spacer. Threaded mode nests replies after their parent and loads
 * older comments by last comment number; flat mode pages by prevPage, starts from the parent
 * comment and drops the header at the last page. Per-comment expand state lives in CommentState
 * objects, which are carried over when a comment is replaced with unchanged content. Content pages
 * and full comment text are fetched asynchronously and refresh the list on success.
 */
package com.naver.plug.cafe.ui.article;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.model.ArticleContentPage;
import com.naver.plug.cafe.api.model.ArticleDetail;
import com.naver.plug.cafe.api.requests.PhotoUploadRequests;
import com.naver.plug.cafe.api.requests.ReactionRequests;
import com.naver.plug.cafe.api.requests.comment.CommentWriteResponse;
import com.naver.plug.cafe.api.requests.comment.model.Comment2;
import com.naver.plug.cafe.api.requests.comment.model.CommentCount;
import com.naver.plug.cafe.api.requests.comment.model.CommentListResponse;
import com.naver.plug.cafe.ui.article.holder.ArticleFooterHolder;
import com.naver.plug.cafe.ui.detail.holder.ArticleMenuHolder;
import com.naver.plug.cafe.ui.detail.holder.CommentHolder;
import com.naver.plug.cafe.ui.detail.holder.ImageViewHolder;
import com.naver.plug.cafe.ui.detail.holder.VideoHolder;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.Text;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.LayoutUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentImpl;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class ArticleDetailAdapter extends BaseAdapter {

    /**
     * getViewTypeCount returns 10, so ListView recycling relies on every type id staying within 0
     * to 9.
     */
    public static final int VIEW_TYPE_VIDEO = 3;
    static final int VIEW_TYPE_HEADER = 0;
    static final int VIEW_TYPE_TEXT = 1;
    static final int VIEW_TYPE_IMAGE = 2;
    static final int VIEW_TYPE_FOOTER = 4;
    private static final int VIEW_TYPE_COMMENTS_HEADER = 5;
    private static final int VIEW_TYPE_COMMENT = 6;
    private static final int VIEW_TYPE_REPLY = 7;
    private static final int VIEW_TYPE_EMPTY_COMMENTS = 8;
    private static final int VIEW_TYPE_EMPTY_SPACE = 9;
    private final Context context;
    /**
     * Held weakly so the adapter does not keep the view alive; getDetailView can return null, and
     * the holders are then bound with null.
     */
    private final WeakReference<ArticleDetailFragmentView> viewRef;
    private List<ListItem> items;
    private ContentPager contentPager;
    /**
     * Null means no comment page has arrived since setArticle or appendComment; in flat mode
     * appendComments then starts a new list.
     */
    private CommentCount count;
    /**
     * Sum of commentList sizes received so far; threaded mode subtracts it from exposeCount to get
     * the remaining count.
     */
    private int loadedCount;
    CommentListResponse commentResponse;

    final boolean isThreaded;
    private final boolean isFlat;

    /**
     * Non-null while a content page request is running, so loadMoreContent ignores calls
     * meanwhile; onFinally clears it after success or error.
     */
    private Request<ArticleContentPage> pendingRequest;
    /**
     * Stays -1 until setReactionState supplies a summary.
     */
    private int reactionCount = -1;
    private boolean reacted;

    private String cafeType;

    public ArticleDetailAdapter(Context context, ArticleDetailFragmentView view, boolean isThreaded) {
        this.context = context;
        viewRef = new WeakReference<>(view);
        this.isThreaded = isThreaded;
        isFlat = !isThreaded;
    }

    /**
     * Replaces every row, comments included, and resets the comment counters, so comment pages
     * have to be appended again afterwards.
     */
    public void setArticle(ArticleDetail detail, Responses.CafeInfo response) {
        contentPager = new ContentPager(detail);
        items = contentPager.buildItems();
        count = null;
        loadedCount = 0;
        notifyDataSetChanged();
        cafeType = response.cafeType;
    }


    /**
     * Once all pages are loaded, each call just toggles expanded or collapsed without a request;
     * otherwise it fetches the given page, adds it and forces expanded.
     */
    public void loadMoreContent(Context context, int page) {
        if (pendingRequest != null) {
            return;
        }

        if (contentPager.isLoaded()) {
            contentPager.setExpanded(items, !contentPager.isExpanded());
            notifyDataSetChanged();
            return;
        }

        pendingRequest = PhotoUploadRequests.requestContentPage(page);
        pendingRequest.execute(context, new RequestListener<ArticleContentPage>() {

            @Override
            public void onSuccess(@NonNull ArticleContentPage response) {
                contentPager.addPage(response);
                contentPager.setExpanded(items, true);
                notifyDataSetChanged();
            }

            @Override
            public void onFinally(ArticleContentPage response, PlugError error) {
                pendingRequest = null;
            }
        });
    }

    public void expandComment(Context context, Comment2 comment) {
        int index = indexOfComment(comment.commentNo);
        if (index == -1) {
            return;
        }

        // The cast holds because each comment or reply row gets a CommentState from its ListItem
        // constructor.
        final CommentState commentState = (CommentState) getItemState(index);

        // The comment is only toggled when its text is already fetched; with no full-content key
        // it stays unexpanded. Otherwise the full text is fetched and the comment is expanded.
        if (!TextUtils.isEmpty(commentState.contentText) || TextUtils.isEmpty(comment.getFullContentKey())) {
            // Traced: text fetched and collapsed gives true, text fetched and expanded gives
            // false, no text (no key) always gives false.
            commentState.expanded = !commentState.expanded && !TextUtils.isEmpty(commentState.contentText);
            notifyDataSetChanged();

        } else {
            Request<Responses.TextResponse> req = PhotoUploadRequests.requestCommentText(comment.getFullContentKey());
            req.execute(context, new RequestListener<Responses.TextResponse>() {
                @Override
                public void onSuccess(@NonNull Responses.TextResponse response) {
                    commentState.expanded = true;
                    List<String> imageLinks = comment.getImageLinks();
                    // A null result counts as empty, and the first image link is joined directly
                    // in front of it: link "L" and result "abc" give "Labc".
                    String result = response.result == null ? "" : response.result;
                    commentState.contentText = !imageLinks.isEmpty()
                            ? imageLinks.get(0) + result
                            : result;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Resetting count makes the next flat appendComments start a new list; the comment itself is
     * only added when no list exists yet.
     */
    public void appendComment(Comment2 comment) {
        count = null;
        loadedCount = 0;

        if (items == null) {
            items = new ArrayList<>();
            if (comment != null) {
                items.add(new ListItem(comment));
            }
        }
    }

    // 좋아요 상태 업데이트
    public void setReactionState(ReactionRequests.ReactionSummary reactionSummary) {
        reactionCount = reactionSummary.count;
        reacted = reactionSummary.isReacted;
        notifyDataSetChanged();
    }

    /**
     * A non-null response must carry a non-null commentList, because its size is read unguarded.
     */
    public void appendComments(CommentListResponse response) {
        if (response == null) {
            return;
        }

        commentResponse = response;

        // In flat mode the first page (count still null) discards the article rows and starts a
        // list headed by the parent comment.
        if (isFlat) {
            if (count == null) {
                items = new ArrayList<>();
                if (response.parent != null) {
                    items.add(new ListItem(response.parent));
                }
            }
        }

        count = response.count;
        loadedCount += response.commentList.size();

        // The first page adds the header at the end, followed by its comments; later pages go
        // directly below the header, so each older page lands above the rows loaded before it.
        int index = indexOfCommentsHeader();
        if (index == -1) {
            items.add(new ListItem(VIEW_TYPE_COMMENTS_HEADER, null));
            items.addAll(buildCommentItems(response));
        } else {
            items.addAll(index + 1, buildCommentItems(response));
        }

        // Flat mode removes the header once no previous page is left, which also hides its "more"
        // button.
        if (isFlat && isCommentListEnd()) {
            index = indexOfCommentsHeader();
            if (index != -1) {
                items.remove(index);
            }
        }

        notifyDataSetChanged();
    }

    private List<ListItem> buildCommentItems(CommentListResponse response) {
        // Threaded: each top-level comment followed by its replies. Flat: commentList in its given
        // order, with replies already inside it.
        List<Comment2> comments = isThreaded ? response.getParentComments()
                : response.commentList;

        List<ListItem> added = new ArrayList<>();
        for (Comment2 comment : comments) {
            added.add(new ListItem(comment));
            if (isThreaded) {
                for (Comment2 reply : comment.getReplies()) {
                    added.add(new ListItem(reply));
                }
            }
        }

        return added;
    }


    /**
     * The posted comment goes at the very end of the rows; items has to exist already.
     */
    public void appendPostedComment(CommentWriteResponse result) {
        count = result.result.count;
        items.add(new ListItem(result.result.comment));
        notifyDataSetChanged();
    }

    public void refreshCommentAfterWrite(CommentWriteResponse result) {
        count = result.result.count;

        Comment2 comment = result.result.comment;
        int index = indexOfComment(comment.commentNo);
        if (index == -1) {
            return;
        }

        items.remove(index);

        // A threaded comment with replyCount 0, or any comment that is not visible, is removed and
        // not reinserted.
        if (comment.isVisible() && (isThreaded && comment.replyCount > 0 || isFlat)) {
            items.add(index, new ListItem(comment));
        }

        notifyDataSetChanged();
    }

    public void updateComment(Comment2 record) {
        int index = indexOfComment(record.commentNo);
        if (index == -1) {
            return;
        }

        // The state is read before removal, because getCommentState looks the old row up in items.
        CommentState state = getCommentState(record);
        items.remove(index);
        items.add(index, new ListItem(record, state));
        notifyDataSetChanged();
    }

    public void replaceComments(ArticleDetailFragmentImpl.CommentUpdate input) {
        count = input.count;
        if (input.replies == null) {
            updateComment(input.comment);

        } else {
            List<ListItem> added = new ArrayList<>();

            // A deleted comment with no replies yields no rows, so its old block is removed with
            // nothing put in its place.
            if (!input.comment.deleted || !input.replies.isEmpty()) {
                added.add(new ListItem(input.comment, getCommentState(input.comment)));

                for (Comment2 reply : input.replies) {
                    added.add(new ListItem(reply, getCommentState(reply)));
                }
            }

            // The states were gathered above while the old rows were still in items; the block is
            // removed only after that.
            int index = indexOfComment(input.comment.commentNo);
            if (index == -1) {
                return;
            }

            // Extends past consecutive reply rows. Example: comment at 5, replies at 6 and 7,
            // comment at 8, so end is 8 and rows 5 to 7 go.
            int end = index + 1;
            while (end < items.size() && items.get(end).type == VIEW_TYPE_REPLY) {
                end++;
            }

            // The copy detaches the rows from the subList view before removal; ListItem keeps
            // Object equality, so matching is by identity.
            items.removeAll(new ArrayList<>(items.subList(index, end)));

            items.addAll(index, added);
        }

        notifyDataSetChanged();
    }

    final ArticleDetailFragmentView getDetailView() {
        return viewRef.get();
    }

    private int indexOfCommentsHeader() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == VIEW_TYPE_COMMENTS_HEADER) {
                return i;
            }
        }

        return -1;
    }

    public Comment2 getCommentByNo(int commentNo) {
        int index = indexOfComment(commentNo);
        return index == -1 ? null : (Comment2) items.get(index).data;
    }

    /**
     * Returns the row right after the comment when that row is a comment or reply; null if the
     * comment is missing, is the last row or is followed by another row type.
     */
    private Comment2 getFirstReplyOf(int commentNo) {
        int index = indexOfComment(commentNo);
        if (index == -1 || index >= items.size() - 1) {
            return null;
        }

        ListItem item = items.get(index + 1);
        if (item.type != VIEW_TYPE_COMMENT && item.type != VIEW_TYPE_REPLY) {
            return null;
        }

        return (Comment2) item.data;
    }

    /**
     * Linear scan of comment and reply rows only; -1 when the number is absent.
     */
    private int indexOfComment(int commentNo) {
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);

            if (item.type != VIEW_TYPE_COMMENT && item.type != VIEW_TYPE_REPLY) {
                continue;
            }

            if (commentNo == ((Comment2) item.data).commentNo) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Rows other than comments carry null state; a comment row's type is fixed by isReply at
     * construction.
     */
    static class ListItem {
        final int type;
        final Object data;
        final Object state;

        ListItem(int type, Object data) {
            this.type = type;
            this.data = data;
            this.state = null;
        }

        ListItem(Comment2 comment) {
            this.type = comment.isReply() ? VIEW_TYPE_REPLY
                    : VIEW_TYPE_COMMENT;
            this.data = comment;
            this.state = new CommentState();
        }

        ListItem(Comment2 comment, CommentState state) {
            this.type = comment.isReply() ? VIEW_TYPE_REPLY
                    : VIEW_TYPE_COMMENT;
            this.data = comment;
            this.state = state == null ? new CommentState() : state;
        }
    }

    public static class CommentState {
        public boolean expanded;
        public String contentText;
    }

    /**
     * Returns the existing state only when the content is unchanged, so an edited comment loses
     * its expanded flag and fetched text; null here becomes a fresh state in ListItem.
     */
    private CommentState getCommentState(Comment2 comment) {
        Comment2 old = getCommentByNo(comment.commentNo);
        if (old == null) {
            return null;
        }

        if (!TextUtils.equals(comment.getContent(), old.getContent())) {
            return null;
        }

        return (CommentState) getItemState(indexOfComment(comment.commentNo));
    }

    /**
     * Only in flat mode at the last page: gathers up to three reply rows in list order, otherwise
     * null.
     */
    public List<Comment2> getPreviewComments() {
        if (isFlat && isCommentListEnd()) {
            List<Comment2> list = new ArrayList<>();

            for (ListItem item : items) {
                if (item.type == VIEW_TYPE_REPLY) {
                    list.add((Comment2) item.data);
                }

                if (list.size() >= 3) {
                    return list;
                }
            }

            return list;
        }

        return null;
    }

    /**
     * With no response yet the list is never at its end; threaded checks the remaining count, flat
     * checks for no earlier page.
     */
    private boolean isCommentListEnd() {
        if (commentResponse == null) {
            return false;
        }

        if (isThreaded) {
            return getRemainingCommentCount() <= 0;
        } else {
            return commentResponse.pageModel == null || commentResponse.pageModel.prevPage == 0;
        }
    }

    /**
     * Capped at 20: exposeCount 45 and loadedCount 20 give 25, returned as 20; exposeCount 30
     * gives 10. Flat mode always returns 20.
     */
    private int getRemainingCommentCount() {
        if (isThreaded) {
            int remain = commentResponse.count.exposeCount - loadedCount;

            // 한 번에 최대 20개까지 표시한다.
            if (remain > 20) {
                return 20;
            }

            return remain;
        } else {
            // isFlat
            return 20;
        }
    }

    /**
     * No count yet counts as having comments.
     */
    private boolean hasNoExposedComments() {
        return count == null ? false : count.exposeCount == 0;
    }

    /**
     * Position items.size() is the trailing virtual row, made fresh on each call with null data
     * and state; the empty notice only appears in threaded mode with exposeCount 0.
     */
    private ListItem getItemAt(int i) {
        // 댓글이 없을 때의 안내 또는 빈 공간을 표시하기 위해서 리스트 끝에 특별한 아이템을 사용.
        return items.size() == i
                ? new ListItem(
                hasNoExposedComments() && isThreaded ? VIEW_TYPE_EMPTY_COMMENTS : VIEW_TYPE_EMPTY_SPACE, null)
                : items.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 10;
    }

    /**
     * Zero before setArticle, so no trailing row is shown without content.
     */
    @Override
    public int getCount() {
        // 리스트 끝의 특별한 아이템을 포함한 개수.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i).data;
    }

    private Object getItemState(int i) {
        return getItemAt(i).state;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case VIEW_TYPE_HEADER: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_header, parent, false);
                }

                // The holder is cached in the view tag so recycled views skip the construction of
                // a new holder.
                ArticleMenuHolder holder = (ArticleMenuHolder) view.getTag();
                if (holder == null) {
                    holder = new ArticleMenuHolder(view);
                    view.setTag(holder);
                }

                holder.bind(getDetailView(), contentPager);
                break;
            }
            case VIEW_TYPE_TEXT: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_text, parent, false);
                }

                Text text = (Text) getItem(position);

                TextView textView = view.findViewById(R.id.text);
                textView.setText(text.getText());
                break;
            }
            case VIEW_TYPE_VIDEO: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_video, parent, false);
                }

                VideoAttachment attachment = (VideoAttachment) getItem(position);

                VideoHolder holder = (VideoHolder) view.getTag();
                if (holder == null) {
                    holder = new VideoHolder(view);
                    view.setTag(holder);
                }

                holder.bind(getDetailView(), attachment, contentPager);

                break;
            }
            case VIEW_TYPE_IMAGE: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_image, parent, false);
                }

                ImageViewHolder holder = (ImageViewHolder) view.getTag();
                if (holder == null) {
                    holder = new ImageViewHolder(view);
                    view.setTag(holder);
                }

                ImageAttachment attachment = (ImageAttachment) getItem(position);
                holder.bind(getDetailView(), attachment, contentPager);
                break;
            }

            case VIEW_TYPE_FOOTER: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_contents_footer, parent, false);
                }

                ArticleFooterHolder holder
                        = (ArticleFooterHolder) view.getTag();

                if (holder == null) {
                    holder = new ArticleFooterHolder(view);
                    view.setTag(holder);
                }
                holder.bind(getDetailView(), contentPager, count, reacted, reactionCount, cafeType);
                break;
            }

            case VIEW_TYPE_EMPTY_COMMENTS: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_empty_comments, parent, false);
                }
                break;
            }

            case VIEW_TYPE_EMPTY_SPACE: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_empty_space, parent, false);
                }
                break;
            }

            case VIEW_TYPE_COMMENTS_HEADER: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_comments_header, parent, false);
                }

                TextView commentsText = view.findViewById(R.id.comments_text);
                // The label shows only in threaded mode; the more button hides at the end and
                // shows the capped remaining count.
                commentsText.setVisibility(isThreaded ? View.VISIBLE : View.GONE);

                TextView commentsMore = view.findViewById(R.id.comments_more);
                commentsMore.setVisibility(isCommentListEnd() ? View.GONE : View.VISIBLE);
                commentsMore.setText(G.getString(
                        R.string.comments_more_view, getRemainingCommentCount()));
                commentsMore.setOnClickListener(clickedView -> loadPreviousComments());

                view.findViewById(R.id.comments_header_divider).setVisibility(isThreaded && isCommentListEnd()
                        ? View.VISIBLE : View.GONE);
                break;
            }

            case VIEW_TYPE_COMMENT:
            case VIEW_TYPE_REPLY: {
                if (view == null) {
                    // Styling is applied only at inflation; ListView recycles comment and reply
                    // rows under separate types, so each kept view already has the right size and
                    // background.
                    view = LayoutInflater.from(context).inflate(R.layout.item_article_comment, parent, false);

                    view.findViewById(R.id.etc_items).setVisibility(View.VISIBLE);
                    view.setBackgroundColor(ContextCompat.getColor(context,
                            isFlat && viewType == VIEW_TYPE_COMMENT ? R.color.white1 : R.color.white2));

                    if (viewType == VIEW_TYPE_REPLY) {
                        LayoutUtils.setSize(view.findViewById(R.id.writer_profile_image),
                                LayoutUtils.dpToPx(30.0F), LayoutUtils.dpToPx(30.0F));
                        LayoutUtils.setSize(view.findViewById(R.id.writer_profile_image_stroke),
                                LayoutUtils.dpToPx(30.0F), LayoutUtils.dpToPx(30.0F));

                        if (isFlat) {
                            LayoutUtils.setMargins(
                                    view.findViewById(R.id.comment_divider),
                                    LayoutUtils.dpToPx(48.0F), LayoutUtils.dpToPx(12.0F),
                                    -1, -1);
                        }
                    }
                }

                CommentHolder holder = (CommentHolder) view.getTag();
                if (holder == null) {
                    holder = new CommentHolder(view);
                    view.setTag(holder);
                }

                Comment2 comment = (Comment2) getItem(position);
                // The next row serves as the reply preview whether it is a reply or another
                // comment.
                Comment2 replyPreview = getFirstReplyOf(comment.commentNo);
                CommentState commentState = getCommentState(comment);

                holder.bind(getDetailView(), comment, replyPreview, isThreaded, commentState);
                break;
            }

            default:
                // Reached only if a row carries a type outside the cases above.
                throw new IllegalStateException("지원하지 않는 view type 입니다.");
        }

        return view;
    }

    // 댓글 더보기 클릭 시 이전 댓글을 요청한다.
    private void loadPreviousComments() {
        if (getDetailView() == null) {
            return;
        }

        if (isThreaded) {
            getDetailView().loadComments(commentResponse.getLastCommentNo(), -1);
        } else {
            getDetailView().loadComments(-1, commentResponse.pageModel.prevPage);
        }
    }

    /**
     * Child c is taken to show position first + c; a missing child stops the loop. The trailing
     * virtual row has null data and is skipped.
     */
    public void recycleImageViews(ViewGroup listView, int first, int last) {
        if (listView == null) {
            return;
        }

        for (int i = first, c = 0; i <= last; i++, c++) {
            Object object = getItem(i);
            if (!(object instanceof ImageAttachment)) {
                continue;
            }

            View recycleView = listView.getChildAt(c);
            if (recycleView == null) {
                return;
            }

            ImageViewHolder ivh = (ImageViewHolder) recycleView.getTag();
            if (ivh != null) {
                ivh.reset();
            }
        }
    }
}
