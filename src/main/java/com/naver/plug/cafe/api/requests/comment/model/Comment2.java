/*
 * Holds one parsed comment with its replies, and derives from its numbers whether it is a reply
 * and whether it still shows.
 */
package com.naver.plug.cafe.api.requests.comment.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A comment on an article, or a reply to one. mentions map a "@key" of the content to a nickname.
 */
public class Comment2 {
    public int commentNo;
    public int parentCommentNo;
    public String userIdNo;
    public String userName;
    public String userProfileImage;
    public int staffType;
    public boolean mine;
    public boolean deleted;
    public int replyCount;
    public String content;
    public String writeDate;
    public String fullContentKey;
    public List<String> imageLinks;
    public Map<String, String> mentions;
    public List<Comment2> replies;

    public boolean isReply() {
        // Top-level comments carry 0 or a negative parent number.
        return parentCommentNo > 0;
    }

    /**
     * A deleted comment still shows while it has replies.
     */
    public boolean isVisible() {
        // Example: a deleted comment with replyCount 2 is visible, a deleted one with 0 is not,
        // and one not deleted is always visible.
        return !deleted || replyCount > 0;
    }

    public String getContent() {
        return content;
    }

    public String getFullContentKey() {
        return fullContentKey;
    }

    public List<String> getImageLinks() {
        // Never returns null, so callers can iterate without a check; the same holds for
        // getReplies.
        return imageLinks == null ? Collections.emptyList() : imageLinks;
    }

    public List<Comment2> getReplies() {
        return replies == null ? Collections.emptyList() : replies;
    }

    public int getStaffType() {
        return staffType;
    }

    public String getWriteDateText() {
        return writeDate;
    }
}
