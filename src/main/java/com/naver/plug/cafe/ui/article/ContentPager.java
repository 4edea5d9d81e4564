/*
 * Turns an article's detail and its later content pages into adapter rows, and collects the images
 * and videos among them. buildItems makes the first rows from the detail. addPage appends a later
 * page's rows to a separate list, and setExpanded splices that list in before the footer or takes
 * it out again. nextPage tracks which page to ask for next. The article getters read straight
 * through to the detail.
 */
package com.naver.plug.cafe.ui.article;

import com.naver.plug.cafe.api.model.ArticleContentPage;
import com.naver.plug.cafe.api.model.ArticleDetail;
import com.naver.plug.cafe.ui.detail.ArticleItem;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.cafe.ui.write.model.Text;

import java.util.ArrayList;
import java.util.List;

import static com.naver.plug.cafe.ui.article.ArticleDetailAdapter.*;

/**
 * An article's rows: header, first page and footer; pages loaded later go before the footer while expanded.
 */
public class ContentPager implements ArticleItem {
    private final ArticleDetail detail;
    /**
     * Images and videos of every page added so far, in reading order, handed to the media viewer
     * through getAttachments.
     */
    private final List<Attachment> attachments = new ArrayList<>();
    private final List<ListItem> morePages = new ArrayList<>();
    /**
     * One footer row kept as a field, so setExpanded can find its position in the item list with
     * indexOf.
     */
    private final ListItem footer = new ListItem(VIEW_TYPE_FOOTER, null);
    /**
     * The next page that the last added page points to; 0 means no page follows.
     */
    private int nextPage;
    private boolean expanded;

    public ContentPager(ArticleDetail detail) {
        this.detail = detail;
    }

    List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<>();
        items.add(new ListItem(VIEW_TYPE_HEADER, null));
        addRows(detail, items);
        items.add(footer);
        return items;
    }

    private void addRows(ArticleContentPage page, List<ListItem> rows) {
        for (ArticleContentPage.Content content : page.contents) {
            // An image wins when a content has both an image and a video; a content with neither
            // becomes a text row.
            Attachment media = content.image != null ? content.image : content.video;
            if (media != null) {
                attachments.add(media);
            }
            rows.add(new ListItem(content.image != null ? VIEW_TYPE_IMAGE : media != null ? VIEW_TYPE_VIDEO : VIEW_TYPE_TEXT,
                    media != null ? media : new Text(content.text)));
        }
        // Overwritten for every page added, so after addPage it holds the latest page's successor.
        nextPage = page.nextPage;
    }

    public boolean isLoaded() {
        // True once the last page read reports no next page, which includes an article whose first
        // page is its only one.
        return nextPage == 0;
    }

    public boolean hasMorePages() {
        // Reads the first page, not the latest, so the answer stays the same after more pages
        // load.
        return detail.nextPage != 0;
    }

    public int getNextPage() {
        return nextPage;
    }

    public boolean isExpanded() {
        return expanded;
    }

    void setExpanded(List<ListItem> items, boolean expanded) {
        this.expanded = expanded;
        // Removing first means calling with true twice never inserts the later pages twice.
        items.removeAll(morePages);
        if (expanded) {
            // Inserted at the footer's index, so they land after the first page's rows and just
            // before the footer.
            items.addAll(items.indexOf(footer), morePages);
        }
    }

    void addPage(ArticleContentPage page) {
        addRows(page, morePages);
    }

    @Override
    public List<Attachment> getAttachments() {
        return attachments;
    }

    @Override
    public String getMenuName() {
        return detail.menuName;
    }

    @Override
    public int getMenuId() {
        return detail.menuId;
    }

    @Override
    public String getSubject() {
        return detail.subject;
    }

    @Override
    public boolean isTranslated() {
        return detail.translated;
    }

    @Override
    public String getShareUrl() {
        return detail.shareUrl;
    }
}
