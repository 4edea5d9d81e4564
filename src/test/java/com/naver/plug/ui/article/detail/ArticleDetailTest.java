/*
 * Opens article detail screens in a tall Robolectric activity and checks the rows the adapter
 * builds from the test server's data: header, content, media, counts, nested replies and trailing
 * rows. open() runs a show action, takes the fragment under the last tag as the new screen and
 * waits for a minimum row count. view() measures and lays out the whole window at 320 by 6000
 * pixels before every lookup, so list.getChildAt(position) reaches the row at that adapter
 * position. Comments are found by commentNo through at(), and delete() goes through a comment's
 * overflow popup.
 */
package com.naver.plug.ui.article.detail;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.naver.glink.android.sdk.Callbacks;
import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.SdkTest;
import com.naver.plug.cafe.api.requests.comment.model.Comment2;
import com.naver.plug.cafe.ui.article.ArticleDetailAdapter;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.bus.PlugBus;
import com.naver.plug.ui.dialog.MediaViewerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static android.view.View.GONE;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static android.view.View.VISIBLE;
import static com.naver.glink.android.sdk.R.id.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 6000dp-tall screen lets every row be laid out at once.
 */
@Config(qualifiers = "h6000dp")
public class ArticleDetailTest extends SdkTest {
    private final PlugFragmentManager manager = PlugFragmentManager.getInstance();
    private ArticleDetailFragmentView screen;
    private ListView list;
    private ArticleDetailAdapter adapter;

    @Before
    public void host() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        G.init(activity);
        FrameLayout container = new FrameLayout(activity);
        container.setId(glink);
        activity.setContentView(container);
        TabNavigator.showTabs(activity, container, null);
        // Set to 1 for every test and put back to -1 afterwards.
        G.configure().loungeNo = 1;
    }

    @After
    public void restore() {
        G.configure().loungeNo = -1;
        G.configure().supportTranslation = false;
        Callbacks.setOnPostedCommentListener(null);
    }

    private void article() {
        // Article 1 is ready once at least 33 rows are listed.
        open(() -> TabNavigator.showArticle(1), 33);
    }

    private void open(Runnable show, int rows) {
        show.run();
        screen = (ArticleDetailFragmentView) manager.findFragmentByTag(manager.getTags().get(manager.getTags().size() - 1));
        list = screen.getListView();
        adapter = (ArticleDetailAdapter) list.getAdapter();
        // Rows can arrive after show returns, so it waits for at least rows entries.
        await(() -> adapter.getCount() >= rows);
    }

    private View view(int position, int id) {
        View root = list.getRootView();
        // Layout runs again on every call so rows added since the last pass already have views.
        root.measure(makeMeasureSpec(320, EXACTLY), makeMeasureSpec(6000, EXACTLY));
        root.layout(0, 0, 320, 6000);
        return list.getChildAt(position).findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    private int shown(int position, int id) {
        return view(position, id).getVisibility();
    }

    private void click(int position, int id) {
        view(position, id).performClick();
    }

    private int at(int commentNo) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Skips non-comment rows; -1 means the comment is not listed, which the tests use to
            // confirm deletions.
            if (adapter.getItem(i) instanceof Comment2 c && c.commentNo == commentNo) {
                return i;
            }
        }
        return -1;
    }

    private void delete(int commentNo) {
        click(at(commentNo), more_actions);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's first item is the one these tests use to delete.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
    }

    @Test
    public void articleRows() {
        article();
        // Row 0 is the header, row 1 the body text and row 5 the counts bar.
        assertEquals(asList("Notice", "Welcome to the cafe", "Today's patch.", "23 comments", "3 likes"), asList(text(0, menu_name),
                text(0, subject), text(1, text), text(5, comment_count), text(5, reaction_count)));
        assertEquals(G.sdkTheme().themeColor, ((TextView) view(0, menu_name)).getCurrentTextColor());
        assertEquals(asList(VISIBLE, GONE), asList(shown(0, share), shown(0, translate)));
        assertEquals(asList(51, 38, 161), asList(view(2, image_view).getWidth(), view(2, image_view).getHeight(),
                list.getChildAt(4).getHeight()));
        // Replies 24, 25 and 26 follow comment 22 directly and comment 23 comes after them, so
        // replies are nested under their parent.
        assertEquals(asList(at(22) + 1, at(22) + 2, at(22) + 3, at(23)), asList(at(24), at(25), at(26), at(26) + 1));
        assertEquals(9, adapter.getItemViewType(adapter.getCount() - 1));

        // Article 2 needs only 5 rows and shows no share button.
        open(() -> TabNavigator.showArticle(2), 5);
        assertEquals(GONE, shown(0, share));
        assertEquals(8, adapter.getItemViewType(4));
    }

    @Test
    public void previousComments() {
        // Adds twenty comments, numbers 33 to 52, to article 1's server data.
        for (int i = 33; i < 53; i++) {
            server.data.getAsJsonObject("articleDetail").getAsJsonArray("comments")
                    .add(JsonParser.parseString("{commentNo: " + i + ", articleId: 1, userIdNo: u1, content: x}"));
        }
        // Only 27 rows load at first; the button at row 6 offers the 20 earlier comments.
        open(() -> TabNavigator.showArticle(1), 27);
        assertEquals("20 earlier comments", text(6, comments_more));
        click(6, comments_more);
        // One tap puts comment 4 at row 7, just below the button, and leaves 3 earlier comments.
        await(() -> at(4) == 7);
        assertEquals("3 earlier comments", text(6, comments_more));
        click(6, comments_more);
        await(() -> at(1) == 7);
        // Once all comments are shown the button hides and the header divider takes its place.
        assertEquals(asList(GONE, VISIBLE), asList(shown(6, comments_more), shown(6, comments_header_divider)));
    }

    @Test
    public void contentPaging() {
        article();
        // Asking for page 2 twice loads it once: the count grows by two rows to 35, and only two
        // GET /content/ requests occur in all, pages two and three.
        screen.loadMoreContent(2);
        screen.loadMoreContent(2);
        await(() -> adapter.getCount() == 35);
        click(7, content_more);
        await(() -> adapter.getCount() == 36);
        assertEquals("Fold", text(8, content_more));
        // Folding drops back to 33 rows; unfolding brings both pages back without a new request.
        click(8, content_more);
        assertEquals(asList(33, "Unfold"), asList(adapter.getCount(), text(5, content_more)));
        click(5, content_more);
        assertEquals(asList("Page two.", "Page three."), asList(text(5, text), text(7, text)));
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("GET /content/")).count());
    }

    @Test
    public void replies() {
        article();
        ArticleDetailAdapter article = adapter;
        // Tapping reply on comment 22 opens a reply screen, whose adapter replaces the field; it
        // starts with 5 rows.
        open(() -> click(at(22), reply), 5);
        // There comment 22 is row 0, row 1 has view type 5 and replies 29 and 30 sit at rows 2 and
        // 3.
        assertEquals(asList(0, 5, 2, 3), asList(at(22), adapter.getItemViewType(1), at(29), at(30)));
        click(1, comments_more);
        await(() -> at(24) == 1);
        // After earlier replies load, rows 1 to 3 are exactly what getPreviewComments returns.
        assertEquals(asList(adapter.getItem(1), adapter.getItem(2), adapter.getItem(3)), adapter.getPreviewComments());

        delete(25);
        await(() -> at(25) == -1);
        // Back on the article's adapter, reply 25 is gone too and replies 26 and 27 close up after
        // 24.
        adapter = article;
        assertEquals(asList(at(22) + 1, at(22) + 2, at(22) + 3, -1), asList(at(24), at(26), at(27), at(25)));
    }

    @Test
    public void translation() {
        G.configure().supportTranslation = true;
        article();
        assertEquals(VISIBLE, shown(0, translate));
        int p = at(21);
        // The first tap fetches the translation; the content becomes the image address plus Hello
        // and the button reads Original.
        click(p, translate);
        await(() -> text(p, contents).endsWith("Hello"));
        assertEquals(asList(server.url() + "/files/sample.png Hello", "Original"), asList(text(p, contents), text(p, translate)));
        int requests = server.requests.size();
        // The second tap restores Bonjour and a third shows the translation again, neither making
        // a request.
        click(p, translate);
        assertEquals(asList("Bonjour", "Translate"), asList(text(p, contents), text(p, translate)));
        click(p, translate);
        assertEquals(requests, server.requests.size());

        // An update carrying the same comment object keeps the translation shown.
        PlugBus.post(new ArticleDetailFragmentImpl.CommentUpdate((Comment2) adapter.getItem(p), null, null));
        assertTrue(text(p, contents).endsWith("Hello"));
        Comment2 edited = new com.google.gson.Gson().fromJson("{commentNo: 21, content: Salut}", Comment2.class);
        // An edit with new content replaces it with the edited text.
        PlugBus.post(new ArticleDetailFragmentImpl.CommentUpdate(edited, null, null));
        assertEquals("Salut", text(p, contents));
        // The header's translate button fetches a translated subject.
        click(0, translate);
        await(() -> text(0, subject).equals("카페에 오신 것을 환영합니다"));
    }

    @Test
    public void unkeyedTranslation() {
        G.configure().supportTranslation = true;
        article();
        // Tapping translate on comment 19 changes neither its text nor its label.
        click(at(19), translate);
        assertEquals(asList("Mine, no replies", "Translate"), asList(text(at(19), contents), text(at(19), translate)));
    }

    @Test
    public void writing() {
        int[] posted = {0};
        Callbacks.setOnPostedCommentListener(no -> posted[0] = no);
        article();
        ((TextView) screen.getView().findViewById(comment_input)).setText("New one");
        screen.getView().findViewById(comment_post).performClick();
        // The posted-comment callback delivers the new comment's number, 33.
        await(() -> posted[0] == 33);
        // The new comment lands second to last in the list.
        assertEquals(asList(adapter.getCount() - 2, "New one"), asList(at(33), text(at(33), contents)));
        delete(19);
        await(() -> at(19) == -1);
        // Unlike comment 19, comment 23 keeps its row and shows a deleted notice.
        delete(23);
        await(() -> text(at(23), contents).equals("Comment deleted."));
    }

    @Test
    public void media() {
        article();
        click(2, image_view);
        int first = ((MediaViewerDialog) ShadowDialog.getLatestDialog()).getPage();
        click(4, video_log);
        // The viewer opens on page 0 from the image at row 2 and on page 2 from the video log at
        // row 4.
        assertEquals(asList(0, 2), asList(first, ((MediaViewerDialog) ShadowDialog.getLatestDialog()).getPage()));

        screen.loadMoreContent(2);
        // After page 2 loads, rows 3 and 6 both have gif play buttons.
        await(() -> adapter.getCount() == 35 && shown(3, gif_play) == VISIBLE && shown(6, gif_play) == VISIBLE);
        click(3, gif_play);
        await(() -> shown(3, gif_image_view) == VISIBLE);
        View other = view(6, gif_image_view);
        // Starting the second gif stops the first: its image hides and its play button returns.
        click(6, gif_play);
        assertEquals(asList(GONE, VISIBLE), asList(shown(3, gif_image_view), shown(3, gif_play)));
        await(() -> other.getVisibility() == VISIBLE);
        // Leaving the screen hides the gif that was still playing.
        manager.popBackStack();
        assertEquals(GONE, other.getVisibility());
    }

    @Test
    public void navigation() {
        article();
        click(0, menu_name);
        // The header's menu name opens the article list.
        assertNotNull(manager.findFragmentByTag("plug.sdk.child.articles"));
        click(at(20), writer_profile_image);
        click(at(20), writer_nickname);
        // Comment 20's writer photo and nickname open no profile, while comment 4's nickname does.
        assertNull(manager.findFragmentByTag("plug.sdk.child.profile"));
        click(at(4), writer_nickname);
        assertNotNull(manager.findFragmentByTag("plug.sdk.child.profile"));
        // Tapping comment 31's content selects comment 20's row.
        click(at(31), contents);
        assertEquals(at(20), list.getSelectedItemPosition());
    }
}
