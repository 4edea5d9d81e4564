/*
 * Wraps the answer in a result object holding the new comment count and the comment, parsed from
 * the write or delete request.
 */
package com.naver.plug.cafe.api.requests.comment;

import com.naver.plug.cafe.api.requests.comment.model.Comment2;
import com.naver.plug.cafe.api.requests.comment.model.CommentCount;
import com.naver.plug.core.api.Response;

/**
 * The answer to a comment written or changed: the comment as it now is and the new count.
 */
public class CommentWriteResponse extends Response {
    public Result result;

    public static class Result {
        public CommentCount count;
        public Comment2 comment;
    }
}
