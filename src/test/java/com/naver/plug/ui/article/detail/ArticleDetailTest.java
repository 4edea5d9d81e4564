package com.naver.plug.ui.article.detail;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.naver.glink.android.sdk.Callbacks;
import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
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

import java.util.ArrayList;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static android.view.View.VISIBLE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w320dp-h6000dp")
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
        container.setId(R.id.glink);
        activity.setContentView(container);
        TabNavigator.showTabs(activity, container, null);
        G.configure().loungeNo = 1;
    }

    @After
    public void restore() {
        G.configure().loungeNo = -1;
        G.configure().supportTranslation = false;
        Callbacks.setOnPostedCommentListener(null);
    }

    /** Runs show, then waits until the newest screen lists the rows. */
    private void open(Runnable show, int rows) {
        show.run();
        List<String> tags = manager.getTags();
        screen = (ArticleDetailFragmentView) manager.findFragmentByTag(tags.get(tags.size() - 1));
        list = screen.getListView();
        adapter = (ArticleDetailAdapter) list.getAdapter();
        await(() -> adapter.getCount() >= rows);
    }

    private void layout(int height) {
        View root = list.getRootView();
        root.measure(makeMeasureSpec(320, EXACTLY), makeMeasureSpec(height, EXACTLY));
        root.layout(0, 0, 320, height);
    }

    /** A view of the row, the window laid out at the (tall) screen's size to show every row. */
    private View view(int position, int id) {
        layout(6000);
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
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
            if (adapter.getItem(i) instanceof Comment2 && ((Comment2) adapter.getItem(i)).commentNo == commentNo) {
                return i;
            }
        }
        return -1;
    }

    private void delete(int commentNo) {
        click(at(commentNo), R.id.more_actions);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        await(() -> server.requests.contains("POST /comment/" + commentNo + "/delete"));
    }

    @Test
    public void theArticleShowsHeaderContentFooterCommentsAndALastRow() {
        open(() -> TabNavigator.showArticle(1), 33);
        assertEquals(asList("News", "Patch notes", "Today's patch.", "23 comments", "3 likes"), asList(text(0, R.id.menu_name),
                text(0, R.id.subject), text(1, R.id.text), text(5, R.id.comment_count), text(5, R.id.reaction_count)));
        assertEquals(G.sdkTheme().themeColor, ((TextView) view(0, R.id.menu_name)).getCurrentTextColor());
        assertEquals(asList(VISIBLE, GONE), asList(shown(0, R.id.share), shown(0, R.id.translate)));
        View image = view(2, R.id.image_view);
        assertEquals(asList(51, 38, 161), asList(image.getLayoutParams().width, image.getLayoutParams().height,
                ((View) view(4, R.id.video_log).getParent()).getLayoutParams().height));
        assertEquals(asList(at(22) + 1, at(22) + 2, at(22) + 3, at(23)), asList(at(24), at(25), at(26), at(26) + 1));
        assertEquals(9, adapter.getItemViewType(adapter.getCount() - 1));
        G.configure().supportTranslation = true;
        adapter.notifyDataSetChanged();
        assertEquals(VISIBLE, shown(0, R.id.translate));

        open(() -> TabNavigator.showArticle(2), 5);
        assertEquals(GONE, shown(0, R.id.share));
        assertEquals(8, adapter.getItemViewType(4));
    }

    @Test
    public void moreLoadsOlderCommentsUnderTheHeaderWhileExposedOnesRemain() {
        for (int i = 33; i < 53; i++) {
            server.data.getAsJsonObject("articleDetail").getAsJsonArray("comments")
                    .add(JsonParser.parseString("{commentNo: " + i + ", articleId: 1, userIdNo: u1, content: x}"));
        }
        open(() -> TabNavigator.showArticle(1), 27);
        assertEquals(asList("20 earlier comments", GONE), asList(text(6, R.id.comments_more), shown(6, R.id.comments_header_divider)));
        click(6, R.id.comments_more);
        await(() -> at(4) == 7);
        assertEquals("3 earlier comments", text(6, R.id.comments_more));
        click(6, R.id.comments_more);
        await(() -> at(1) == 7);
        assertEquals(asList(GONE, VISIBLE), asList(shown(6, R.id.comments_more), shown(6, R.id.comments_header_divider)));
    }

    @Test
    public void contentPagesLoadOnceThenOnlyFoldAndUnfold() {
        open(() -> TabNavigator.showArticle(1), 33);
        assertEquals("Read more", text(5, R.id.content_more));
        screen.loadMoreContent(2);
        screen.loadMoreContent(2);
        await(() -> adapter.getCount() == 35);
        click(7, R.id.content_more);
        await(() -> adapter.getCount() == 36);
        assertEquals("Fold", text(8, R.id.content_more));
        click(8, R.id.content_more);
        assertEquals(asList(33, "Unfold"), asList(adapter.getCount(), text(5, R.id.content_more)));
        click(5, R.id.content_more);
        assertEquals(asList("Page two.", "Page three."), asList(text(5, R.id.text), text(7, R.id.text)));
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("GET /content/")).count());
    }

    @Test
    public void repliesOpenFlatWithTheParentFirstAndChangesReachTheArticle() {
        open(() -> TabNavigator.showArticle(1), 33);
        ArticleDetailAdapter article = adapter;
        open(() -> click(at(22), R.id.reply), 5);
        assertEquals(asList(0, 5, 2, 3), asList(at(22), adapter.getItemViewType(1), at(29), at(30)));
        assertNull(adapter.getPreviewComments());
        click(1, R.id.comments_more);
        await(() -> at(24) == 1);
        assertEquals(asList(adapter.getItem(1), adapter.getItem(2), adapter.getItem(3)), adapter.getPreviewComments());

        delete(25);
        await(() -> at(25) == -1);
        adapter = article;
        assertEquals(asList(at(22) + 1, at(22) + 2, at(22) + 3, -1), asList(at(24), at(26), at(27), at(25)));
    }

    @Test
    public void translateFetchesTheTextOnceAndKeepsItOnlyForUnchangedContent() {
        G.configure().supportTranslation = true;
        open(() -> TabNavigator.showArticle(1), 33);
        int p = at(21);
        click(p, R.id.translate);
        await(() -> text(p, R.id.contents).endsWith("Hello"));
        assertEquals(asList(server.url() + "/files/sample.png Hello", "Original"), asList(text(p, R.id.contents), text(p, R.id.translate)));
        int requests = server.requests.size();
        click(p, R.id.translate);
        assertEquals(asList("Bonjour", "Translate"), asList(text(p, R.id.contents), text(p, R.id.translate)));
        click(p, R.id.translate);
        assertEquals(requests, server.requests.size());

        PlugBus.post(new ArticleDetailFragmentImpl.CommentUpdate((Comment2) adapter.getItem(p), null, null));
        assertTrue(text(p, R.id.contents).endsWith("Hello"));
        Comment2 edited = new Comment2();
        edited.commentNo = 21;
        edited.content = "Salut";
        PlugBus.post(new ArticleDetailFragmentImpl.CommentUpdate(edited, null, null));
        assertEquals("Salut", text(p, R.id.contents));
    }

    @Test
    public void aPostedCommentIsAppendedAndDeletedOnesLeaveUnlessTheyHaveReplies() {
        List<Integer> posted = new ArrayList<>();
        Callbacks.setOnPostedCommentListener(posted::add);
        open(() -> TabNavigator.showArticle(1), 33);
        ((EditText) screen.getView().findViewById(R.id.comment_input)).setText("New one");
        screen.getView().findViewById(R.id.comment_post).performClick();
        await(() -> !posted.isEmpty());
        assertEquals(asList(33, adapter.getCount() - 2, "New one"), asList(posted.get(0), at(33), text(at(33), R.id.contents)));
        delete(19);
        await(() -> at(19) == -1);
        delete(23);
        await(() -> text(at(23), R.id.contents).equals("Comment deleted."));
    }

    @Test
    public void mediaOpenTheViewerAndOneGifPlaysAtATime() {
        open(() -> TabNavigator.showArticle(1), 33);
        click(2, R.id.image_view);
        MediaViewerDialog viewer = (MediaViewerDialog) ShadowDialog.getLatestDialog();
        click(4, R.id.video_log);
        assertEquals(asList(0, 2), asList(viewer.getPage(), ((MediaViewerDialog) ShadowDialog.getLatestDialog()).getPage()));
        viewer.dismiss();
        ShadowDialog.getLatestDialog().dismiss();

        screen.loadMoreContent(2);
        await(() -> adapter.getCount() == 35 && shown(3, R.id.gif_play) == VISIBLE && shown(6, R.id.gif_play) == VISIBLE);
        click(3, R.id.gif_play);
        await(() -> shown(3, R.id.gif_image_view) == VISIBLE);
        View other = view(6, R.id.gif_image_view);
        click(6, R.id.gif_play);
        assertEquals(asList(GONE, VISIBLE), asList(shown(3, R.id.gif_image_view), shown(3, R.id.gif_play)));
        await(() -> other.getVisibility() == VISIBLE);
        manager.popBackStack();
        assertEquals(GONE, other.getVisibility());
    }

    @Test
    public void theMenuNameOpensItsBoardAWriterTheProfileAndAReplyItsParent() {
        open(() -> TabNavigator.showArticle(1), 33);
        click(0, R.id.menu_name);
        assertNotNull(manager.findFragmentByTag("plug.sdk.child.articles"));
        click(at(20), R.id.writer_profile_image);
        click(at(20), R.id.writer_nickname);
        assertNull(manager.findFragmentByTag("plug.sdk.child.profile"));
        click(at(4), R.id.writer_nickname);
        assertNotNull(manager.findFragmentByTag("plug.sdk.child.profile"));
        click(at(31), R.id.contents);
        layout(600);
        assertEquals(at(20), list.getSelectedItemPosition());
        assertTrue(list.getFirstVisiblePosition() > 15);
    }
}
