package com.naver.plug.cafe.api.requests.comment.model;

/**
 * How many comments of an article are shown: the comments that are not deleted or have replies.
 */
public class CommentCount {
    public int exposeCount;
}
