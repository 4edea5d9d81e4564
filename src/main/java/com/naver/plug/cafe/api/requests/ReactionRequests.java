/*
 * Holds the parsed reaction summary: a count and whether the user has reacted.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.plug.core.api.Response;

/**
 * Reactions to an article.
 */
public class ReactionRequests {
    public static class ReactionSummary extends Response {
        public int count;
        public boolean isReacted;
    }
}
