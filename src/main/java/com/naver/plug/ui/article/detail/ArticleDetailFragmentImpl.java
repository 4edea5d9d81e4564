/*
 * Holds the message a replies screen posts on PlugBus so that the article screen can swap in a
 * comment's current state.
 */
package com.naver.plug.ui.article.detail;

import com.naver.plug.cafe.api.requests.comment.model.Comment2;
import com.naver.plug.cafe.api.requests.comment.model.CommentCount;

import java.util.List;

/**
 * What the article screens tell each other.
 */
public class ArticleDetailFragmentImpl {
    /**
     * A comment as it now is, with its first replies (null when not known).
     */
    public static class CommentUpdate {
        public final Comment2 comment;
        public final List<Comment2> replies;
        /**
         * Taken from the write or delete response that caused the update, so it reflects the
         * server's count after that change.
         */
        public final CommentCount count;

        public CommentUpdate(Comment2 comment, List<Comment2> replies, CommentCount count) {
            this.comment = comment;
            this.replies = replies;
            this.count = count;
        }
    }
}
