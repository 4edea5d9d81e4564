/*
 * Drives the article list screens against the test server and reads back what each row binds.
 * Every test starts from the search tab inside a fresh activity. Helpers rebuild rows through the
 * adapter, sometimes passing an old row back in, so that recycling and orientation changes are
 * checked at bind time. The search and sort helpers act on the search tab's views the way a user
 * would. They then wait until the list holds exactly the expected titles in the expected order.
 */
package com.naver.plug.cafe.ui.articles;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.JsonParser;
import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkTest;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.*;

import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ArticleListsTest extends SdkTest {
    /**
     * Fixed titles from the server's article data; tests match lists against these in order.
     */
    private static final String NEW = "My review of the new guide", BOSS = "Boss fight video and Guide",
            BEGIN = "Beginner guide: first steps", WELCOME = "Welcome to the cafe";
    private View search;

    @Before
    public void panel() {
        // Every test builds its own activity and G.init context, then opens the tab screens on the
        // search tab.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        G.init(activity);
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.glink);
        TabNavigator.showTabs(activity, container, new StartTo(Tab.Type.SEARCH));
        // Tab fragments are looked up by the tag "plug.sdk.tab." plus the tab type name.
        search = screen("plug.sdk.tab.SEARCH");
    }

    /**
     * Unchecked cast: the caller picks the view type, and a wrong choice fails only at the use
     * site.
     */
    private static <T extends View> T screen(String tag) {
        return (T) PlugFragmentManager.getInstance().findFragmentByTag(tag).getView();
    }

    /**
     * Waits until the list's titles equal the given ones exactly, in order and count. A list
     * holding the right titles in another order keeps waiting.
     */
    private static void awaitTitles(ListView list, String... titles) {
        await(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getCount(); i++) {
                shown.add(title(list, i).toString());
            }
            return shown.equals(Arrays.asList(titles));
        });
    }

    /**
     * Passing a non-null reused view exercises the adapter's recycling path, just as a scrolling
     * ListView would.
     */
    private static View row(ListView list, int position, View reused) {
        return list.getAdapter().getView(position, reused, list);
    }

    private static CharSequence title(ListView list, int position) {
        return ((TextView) row(list, position, null).findViewById(R.id.title)).getText();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a space-separated summary of the row's visible fields, in a fixed order. A TextView
     * adds its text; any other view adds its resource entry name. For example, "12 gif_icon" means
     * the comment count shows 12 and only the gif icon is visible.
     */
    private static String shown(View row) {
        String s = "";
        for (int id : new int[]{R.id.writer_nickname, R.id.write_date, R.id.comment_count, R.id.view_count,
                R.id.thumbnail_layout, R.id.movie_icon, R.id.gif_icon}) {
            View v = row.findViewById(id);
            s += v.getVisibility() != VISIBLE ? ""
                    : (v instanceof TextView ? text(row, id) : v.getResources().getResourceEntryName(id)) + " ";
        }
        return s.trim();
    }

    private ListView search(String query) {
        TextView field = search.findViewById(R.id.search_query);
        field.setText(query);
        // Submits the query as the keyboard action would, which starts the search.
        field.onEditorAction(0);
        return search.findViewById(R.id.search_list);
    }

    private void pick(int label, int item) {
        search.findViewById(label).performClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Both the sort and filter labels open the same two-item menu; item 0 is Recent and item 1
        // is Accuracy.
        assertEquals("[Recent, Accuracy]", Arrays.toString(menu.getItems()));
        menu.clickOnItem(item);
    }

    @Test
    public void aSearchListsMatchesWithTheKeywordHighlighted() {
        // Upper-case "GUIDE" still matches titles spelled "guide" and "Guide", so matching ignores
        // case.
        ListView list = search("GUIDE");
        awaitTitles(list, NEW, BOSS, BEGIN);
        Spanned title = (Spanned) title(list, 1);
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(G.sdkTheme().themeColor, spans[0].getForegroundColor());
        // In "Boss fight video and Guide", the word "Guide" starts at index 21, and the highlight
        // span starts there in the theme color.
        assertEquals(21, title.getSpanStart(spans[0]));

        search("");
        // An empty query lists all four articles, and titles are then plain, without highlight
        // spans.
        awaitTitles(list, NEW, BOSS, BEGIN, WELCOME);
        assertFalse(title(list, 0) instanceof Spanned);
    }

    @Test
    public void rowsCapCountsFollowTheOrientationAndRBoards() {
        TabNavigator.showArticles(11, false, false);
        ListView list = screen("plug.sdk.child.articles");
        awaitTitles(list, BOSS, BEGIN);
        // Rows are bound in portrait first. Here the comment count shows capped as 999+, while the
        // view count stays hidden.
        View row = row(list, 1, null);
        assertEquals("mina 2024.05.02 999+ thumbnail_layout movie_icon", shown(row));
        // The recycled row comes back as the same object, and binding a row with a gif and no
        // thumbnail must hide the thumbnail and movie icon left from the previous bind.
        assertSame(row, row(list, 0, row));
        assertEquals("jun 2024.05.03 12 gif_icon", shown(row));

        RuntimeEnvironment.setQualifiers("+land");
        // After switching to landscape, rebinding the same row also shows the view count, capped
        // as 9999+. Orientation is therefore read at bind time.
        assertEquals("mina 2024.05.02 999+ 9999+ thumbnail_layout movie_icon", shown(row(list, 1, row)));
        assertEquals("jun 2024.05.03 12 999 gif_icon", shown(row(list, 0, row)));
        TabNavigator.showArticles(12, false, false);
        awaitTitles(list = screen("plug.sdk.child.articles"), NEW);
        // For board 12, rows show only the writer and date, with no counts or media icons.
        assertEquals("sora 2024.05.04", shown(row(list, 0, null)));
    }

    @Test
    public void theSortMenuSetsLabelAndSortAndSearchesAgain() {
        ListView list = search("guide");
        awaitTitles(list, NEW, BOSS, BEGIN);
        // Choosing Accuracy renames the label and runs the search again, so the same three
        // articles come back in a new order.
        pick(R.id.search_sort, 1);
        assertEquals("Accuracy", text(search, R.id.search_sort));
        awaitTitles(list, BEGIN, BOSS, NEW);
        search("the");
        // A new query keeps the Accuracy order chosen earlier; switching back to Recent reorders
        // the same two results.
        awaitTitles(list, WELCOME, NEW);
        pick(R.id.search_sort, 0);
        awaitTitles(list, NEW, WELCOME);
    }

    @Test
    public void theFilterMenuSetsItsLabelAndSearchesAgain() {
        ListView list = search("guide");
        awaitTitles(list, NEW, BOSS, BEGIN);
        // Adds an article to the server data after the first search, so it can only appear if
        // picking a filter searches again.
        server.data.getAsJsonArray("articles").add(JsonParser.parseString(
                "{subject: 'Raid guide', writeDate: 2e12}"));
        pick(R.id.search_filter, 1);
        assertEquals("Accuracy", text(search, R.id.search_filter));
        // The added article, with writeDate 2e12, is listed first.
        awaitTitles(list, "Raid guide", NEW, BOSS, BEGIN);
    }

    @Test
    public void boardsListTheirArticlesAndARowOpensOne() {
        TabNavigator.selectTab(Tab.Type.NOTICE);
        awaitTitles(screen("plug.sdk.tab.NOTICE"), NEW, BOSS, BEGIN, WELCOME);
        TabNavigator.showPopularArticles(false);
        ListView popular = screen("plug.sdk.child.articles");
        // The popular board returns the same four articles as the notice board, in a different
        // order.
        awaitTitles(popular, BEGIN, BOSS, WELCOME, NEW);

        // The second popular row, BOSS, opens article 3 as the newest fragment, a WebView on the
        // server's article path.
        popular.performItemClick(null, 1, 1);
        List<String> tags = PlugFragmentManager.getInstance().getTags();
        assertEquals(server.url() + "/articles/3", ((WebView) screen(tags.get(tags.size() - 1))).getUrl());
    }
}
