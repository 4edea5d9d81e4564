package com.naver.plug.cafe.api.requests.comment.model;

import com.naver.plug.core.api.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments: an article's comments (each with its first replies), or a comment's replies
 * with that comment as parent and the number of the page before (0 on the first page).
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
        List<Comment2> parents = new ArrayList<>();
        for (Comment2 comment : commentList) {
            if (!comment.isReply()) {
                parents.add(comment);
            }
        }
        return parents;
    }

    /**
     * The oldest comment of the page; older ones come after it.
     */
    public int getLastCommentNo() {
        return commentList.isEmpty() ? -1 : commentList.get(0).commentNo;
    }
}
