/*
 * Holds one page of comments with its count and previous page, and derives the top-level comments
 * and the page's first comment number.
 */
package com.naver.plug.cafe.api.requests.comment.model;

import com.naver.plug.core.api.Response;

import java.util.List;
import java.util.stream.Collectors;

/**
 * An article's comments, or a comment's replies with that comment as parent.
 */
public class CommentListResponse extends Response {
    public Comment2 parent;
    public CommentCount count;
    public List<Comment2> commentList;
    public PageModel pageModel;

    public static class PageModel {
        public int prevPage;
    }

    public List<Comment2> getParentComments() {
        return commentList.stream().filter(comment -> !comment.isReply()).collect(Collectors.toList());
    }

    /**
     * The oldest of the page.
     */
    public int getLastCommentNo() {
        // An empty page gives -1, which requestComments reads as the newest.
        return commentList.isEmpty() ? -1 : commentList.get(0).commentNo;
    }
}
