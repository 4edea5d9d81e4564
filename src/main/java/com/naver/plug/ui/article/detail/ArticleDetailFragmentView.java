/*
 * Shows one article or one comment's replies as a ListView backed by ArticleDetailAdapter, loaded
 * through ArticleDetailRequest. A null comment means article mode and a non-null comment means
 * replies mode, and most branches below turn on that choice. Posting or deleting on a replies
 * screen sends a CommentUpdate over PlugBus, and an article screen applies it to its own rows.
 * Every request goes through run, which only acts on success.
 */
package com.naver.plug.ui.article.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.naver.glink.android.sdk.Callbacks;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.article.ArticleDetailRequest;
import com.naver.plug.cafe.api.requests.comment.CommentWriteResponse;
import com.naver.plug.cafe.api.requests.comment.model.Comment2;
import com.naver.plug.cafe.ui.article.ArticleDetailAdapter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.bus.PlugBus;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.base.FragmentView;

import java.util.function.Consumer;

/**
 * An article with its reactions and comments (threaded), or a comment's replies (flat), over a box
 * that posts a comment or reply.
 */
public class ArticleDetailFragmentView extends FragmentView {
    protected final int articleId;
    protected final ArticleDetailRequest request;
    protected final Comment2 comment;
    /**
     * Kept as a field so that the same reference is passed to both register and unregister; a
     * fresh method reference would not match when unregistering.
     */
    private final PlugBus.Subscriber<ArticleDetailFragmentImpl.CommentUpdate> updates = this::onCommentUpdate;
    private ListView listView;
    private ArticleDetailAdapter adapter;
    /**
     * Flipped by toggleTranslation and sent with every article request, so a refresh keeps the
     * current language choice.
     */
    private boolean translated;

    protected ArticleDetailFragmentView(Context context, int articleId, ArticleDetailRequest request, Comment2 comment) {
        super(context);
        this.articleId = articleId;
        this.request = request;
        this.comment = comment;
    }

    public static ArticleDetailFragmentView newInstance(Context context, int articleId, ArticleDetailRequest request,
            Comment2 comment, boolean onTop) {
        return new ArticleDetailFragmentView(context, articleId, request, comment);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_article_detail, container, false);
        listView = view.findViewById(R.id.article_list);
        // The last argument is true only in article mode, which is what makes the adapter lay
        // comments out threaded rather than flat.
        adapter = new ArticleDetailAdapter(getContext(), this, comment == null);
        listView.setAdapter(adapter);
        EditText input = view.findViewById(R.id.comment_input);
        view.findViewById(R.id.comment_post).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Whitespace-only input is trimmed to empty and sends nothing.
            if (!text.isEmpty()) {
                // The parent number comes from parentNo, so text typed here is a top-level comment
                // on an article screen and a reply on a replies screen.
                run(request.requestPost(text, parentNo()), response -> {
                    input.setText("");
                    adapter.appendPostedComment(response);
                    Callbacks.handlePostedComment(response.result.comment.commentNo);
                    // A delta of +1 counts the new reply; tellArticle only posts an update when
                    // this is a replies screen.
                    tellArticle(response, 1);
                });
            }
        });
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        // Registered before loading so that an update arriving while requests are in flight is not
        // missed.
        PlugBus.register(ArticleDetailFragmentImpl.CommentUpdate.class, updates);
        if (comment == null) {
            loadArticle();
        } else {
            // In replies mode there is no article to fetch, so loading starts directly with the
            // first page of replies.
            loadComments(-1, -1);
        }
    }

    @Override
    protected void onDestroyView() {
        PlugBus.unregister(updates);
        // Recycles the visible image rows before the screen goes away.
        onMediaClicked();
    }

    /**
     * Zero stands for "no parent", used for top-level comments and for fetching an article's own
     * comments.
     */
    private int parentNo() {
        return comment == null ? 0 : comment.commentNo;
    }

    /**
     * Only success is handled here; on failure nothing happens, so the screen keeps whatever it
     * already shows.
     */
    private <T extends Response> void run(Request<T> call, Consumer<T> then) {
        call.execute(getContext(), new RequestListener<T>() {
            @Override
            public void onSuccess(T response) {
                then.accept(response);
            }
        });
    }

    private void loadArticle() {
        // The article and its reactions are requested independently, so either may arrive first.
        run(request.requestArticle(translated), detail -> {
            adapter.setArticle(detail, detail.cafe);
            // The comments are requested only after the article has arrived, so that the adapter
            // holds the article before comment rows are appended.
            loadComments(-1, -1);
        });
        run(request.requestReactions(), adapter::setReactionState);
    }

    private void onCommentUpdate(ArticleDetailFragmentImpl.CommentUpdate update) {
        // Only an article screen applies updates, and only for a comment it already lists; a
        // replies screen ignores its own posted updates this way.
        if (comment == null && adapter.getCommentByNo(update.comment.commentNo) != null) {
            adapter.replaceComments(update);
        }
    }

    /**
     * A replies screen tells the article screen its comment as it now is.
     */
    private void tellArticle(CommentWriteResponse response, int replyDelta) {
        Comment2 written = response.result.comment;
        if (comment != null) {
            // For a reply, the parent is this screen's comment as the adapter holds it; otherwise
            // the written comment itself is sent.
            Comment2 parent = written.isReply() ? adapter.getCommentByNo(comment.commentNo) : written;
            // For example, a parent with replyCount 3 goes to 4 after a posted reply (delta +1)
            // and back to 3 after a deletion (delta -1). A non-reply is left unchanged.
            parent.replyCount += written.isReply() ? replyDelta : 0;
            PlugBus.post(new ArticleDetailFragmentImpl.CommentUpdate(parent, adapter.getPreviewComments(),
                    response.result.count));
        }
    }

    /**
     * Builds a one-item popup whose only entry runs the given action; the click is reported as
     * handled.
     */
    private void showMenu(View anchor, int label, Runnable action) {
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        menu.getMenu().add(label);
        menu.setOnMenuItemClickListener(item -> {
            action.run();
            return true;
        });
        menu.show();
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * The comment screens' first load passes -1 for both values; later pages come from the caller.
     */
    public void loadComments(int lastCommentNo, int page) {
        run(request.requestComments(lastCommentNo, page, parentNo()), adapter::appendComments);
    }

    public void loadMoreContent(int page) {
        adapter.loadMoreContent(getContext(), page);
    }

    public void openMenu(int menuId) {
        TabNavigator.showArticles(menuId, false, false);
    }

    public void showArticleMenu(View anchor) {
        showMenu(anchor, R.string.article_refresh, this::loadArticle);
    }

    public void toggleTranslation() {
        // Reloads the whole article, which also refetches reactions and comments in the new
        // language state.
        translated = !translated;
        loadArticle();
    }

    public void showProfile(String userId, boolean mine) {
        TabNavigator.showProfile(userId, mine);
    }

    public void showCommentMenu(View anchor, Comment2 target) {
        // The delete runs only after the menu item is tapped. Its response refreshes the rows here
        // and sends a -1 reply change to the article screen.
        showMenu(anchor, R.string.comment_delete, () -> run(ArticleDetailRequest.requestDelete(target.commentNo), response -> {
            adapter.refreshCommentAfterWrite(response);
            tellArticle(response, -1);
        }));
    }

    public void showReplies(Comment2 parent, boolean onTop) {
        TabNavigator.showMootReplies(articleId, parent.commentNo, parent, onTop);
    }

    public void translateComment(Comment2 target) {
        adapter.expandComment(getContext(), target);
    }

    public void scrollToComment(int commentNo, boolean smooth) {
        // Scans every adapter row, skipping the article and other non-comment items; each row
        // whose commentNo matches scrolls the list to that adapter index.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Comment2 && ((Comment2) adapter.getItem(i)).commentNo == commentNo) {
                if (smooth) {
                    listView.smoothScrollToPosition(i);
                } else {
                    listView.setSelection(i);
                }
            }
        }
    }

    /**
     * The image rows on screen go back to their still frames.
     */
    public void onMediaClicked() {
        adapter.recycleImageViews(listView, listView.getFirstVisiblePosition(), listView.getLastVisiblePosition());
    }

    public static void setStaffIconResource(ImageView view, int staffType) {
        // Any positive staff type shows the icon; zero or a negative value hides it and frees its
        // space.
        view.setVisibility(staffType > 0 ? View.VISIBLE : View.GONE);
    }
}
