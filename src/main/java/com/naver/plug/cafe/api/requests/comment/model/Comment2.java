package com.naver.plug.cafe.api.requests.comment.model;

/**
 * A comment on an article, or a reply to one.
 */
public class Comment2 {
    public int commentNo;
}
