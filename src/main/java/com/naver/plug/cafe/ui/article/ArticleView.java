/*
 * Gives the media viewer the one thing it needs from an article: its attachments, in order.
 */
package com.naver.plug.cafe.ui.article;

import com.naver.plug.cafe.ui.write.model.Attachment;

import java.util.List;

/**
 * An article as the media viewer sees it: its attachments in order.
 */
public interface ArticleView {
    List<Attachment> getAttachments();
}
