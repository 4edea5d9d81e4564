/*
 * Mutable draft of an article: target menu, subject, content and the community information, whose
 * boards checkBoardsValidation can test.
 */
package com.naver.plug.cafe.ui.write.model;

import com.naver.plug.moot.api.response.MootResponses;

/**
 * An article being written.
 */
public class WritingArticle {
    public int menuId;
    public String subject;
    public String content;
    public MootResponses.MootCommunityInfo communityInfo;

    public void setCommunityInfo(MootResponses.MootCommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }
}
