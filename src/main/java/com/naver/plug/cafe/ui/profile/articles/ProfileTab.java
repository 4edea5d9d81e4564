/*
 * Names the two kinds of list a profile shows: articles and comments.
 */
package com.naver.plug.cafe.ui.profile.articles;

/**
 * The lists of a member's profile.
 */
public class ProfileTab {
    public enum Type {
        ARTICLES, COMMENTS
    }
}
