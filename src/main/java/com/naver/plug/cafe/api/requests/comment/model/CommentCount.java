/*
 * Holds the exposed comment count from a comment answer.
 */
package com.naver.plug.cafe.api.requests.comment.model;

/**
 * How many comments of an article show: those not deleted or with replies.
 */
public class CommentCount {
    public int exposeCount;
}
