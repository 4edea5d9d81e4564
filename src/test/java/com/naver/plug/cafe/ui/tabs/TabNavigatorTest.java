/*
 * Covers the static TabNavigator: the tab list it builds, how it selects and resets tabs, and
 * where it puts child screens. Every test shares one PlugFragmentManager and inspects fragment
 * tags. Tab screens use the tag "plug.sdk.tab." plus the type name, and child screens start with
 * "plug.sdk.child.". Calls made before showTabs must do nothing. Configuration fields changed by a
 * test are put back inside that test, because the configuration object is shared.
 */
package com.naver.plug.cafe.ui.tabs;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkTest;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.api.article.ArticleDetailRequest;
import com.naver.plug.cafe.api.requests.comment.model.Comment2;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.core.api.Response;
import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailFragmentView;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;
import com.naver.plug.ui.article.popular.PopularArticlesFragmentView;
import com.naver.plug.ui.base.FragmentView;
import com.naver.plug.ui.samsung.SamsungHomeFragmentView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.naver.plug.cafe.ui.tabs.Tab.Type.*;
import static org.junit.Assert.*;

public class TabNavigatorTest extends SdkTest {
    private Activity activity;
    /**
     * The manager is a singleton, so tags left over from earlier navigation within a test stay
     * visible.
     */
    private final PlugFragmentManager manager = PlugFragmentManager.getInstance();

    @Before
    public void host() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        G.init(activity);
    }

    private void showTabs(StartTo startTo) {
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.glink);
        // The container is set as content, so findViewById on the activity can reach the tab bar.
        activity.setContentView(container);
        TabNavigator.showTabs(activity, container, startTo);
    }

    private List<String> childTags() {
        List<String> tags = new ArrayList<>();
        for (String tag : manager.getTags()) {
            if (tag.startsWith("plug.sdk.child.")) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * Sleeps 2 ms so the calls on either side of it run at different millisecond clock values. The
     * test places it between two screens of the same kind, which then get separate tags.
     */
    private static void nextMillisecond() throws InterruptedException {
        Thread.sleep(2);
    }

    @Test
    public void theTabsFollowOrientationSignOutAndSamsungTools() {
        assertEquals(Arrays.asList(BANNERS, NOTICE, ALL_MEDIA, SEARCH, PROFILE), TabNavigator.getTabTypes(false));
        // In portrait the list is the same whether or not the user is signed out.
        assertEquals(Arrays.asList(BANNERS, NOTICE, ALL_MEDIA, SEARCH, PROFILE), TabNavigator.getTabTypes(true));
        RuntimeEnvironment.setQualifiers("+land");
        // Landscape inserts a NONE slot before PROFILE when not signed out; signed out, landscape
        // keeps five tabs.
        assertEquals(Arrays.asList(BANNERS, NOTICE, ALL_MEDIA, SEARCH, NONE, PROFILE), TabNavigator.getTabTypes(false));
        assertEquals(5, TabNavigator.getTabTypes(true).size());
        G.configure().samsungGameTools = true;
        try {
            assertTrue(TabNavigator.getTabs().get(0).view instanceof SamsungHomeFragmentView);
        } finally {
            G.configure().samsungGameTools = false;
        }
        showTabs(null);
        // Landscape is still set, so the bar gets six buttons, including the NONE slot.
        assertEquals(6, ((android.view.ViewGroup) activity.findViewById(R.id.tab_bar)).getChildCount());
    }

    @Test
    public void tabCallsReachTheTabsViewOnlyAfterShowTabs() {
        TabNavigator.selectTab(SEARCH);
        TabNavigator.refreshTabs();
        TabNavigator.resetTabs();
        TabNavigator.notifyResponse(new Response());
        // None of these calls has tab views to act on yet, so nothing is selected.
        assertNull(TabNavigator.getSelectedTabType());

        showTabs(new StartTo(NOTICE));
        assertEquals(NOTICE, TabNavigator.getSelectedTabType());
        TextView searchButton = activity.findViewById(R.id.tab_bar).findViewWithTag(SEARCH);
        assertEquals("Search", searchButton.getText().toString());
        searchButton.performClick();
        assertEquals(SEARCH, TabNavigator.getSelectedTabType());
        View search = manager.findFragmentByTag("plug.sdk.tab.SEARCH").getView();
        assertEquals(View.VISIBLE, search.getVisibility());
        // Selecting a tab shows its view and hides the one selected before, rather than removing
        // it.
        assertEquals(View.GONE, manager.findFragmentByTag("plug.sdk.tab.NOTICE").getView().getVisibility());
        TabNavigator.showPopularArticles(false);
        TabNavigator.resetTabs();
        // resetTabs returns to NOTICE, the tab the screens were started on, and drops every child
        // screen.
        assertEquals(NOTICE, TabNavigator.getSelectedTabType());
        assertTrue(childTags().isEmpty());
        TabNavigator.refreshTabs();
        assertNotSame(search, manager.findFragmentByTag("plug.sdk.tab.NOTICE").getView());
        assertEquals(NOTICE, TabNavigator.getSelectedTabType());
    }

    @Test
    public void aProviderSetWithSetProviderReplacesTheDefault() {
        final List<Response> heard = new ArrayList<>();
        TabNavigator.setProvider(new TabsProvider() {
            public List<Tab.Type> getTabTypes(boolean isSignout) {
                return Arrays.asList(PROFILE);
            }

            public Tab createTab(Tab.Type type) {
                return new Tab(type, 0, new PopularArticlesFragmentViewProbe(activity, heard));
            }
        });
        showTabs(null);
        Response response = new Response();
        TabNavigator.notifyResponse(response);
        assertEquals(PROFILE, TabNavigator.getSelectedTabType());
        // notifyResponse hands the response to each tab's view through handleResponse.
        assertEquals(Arrays.asList(response), heard);
    }

    /**
     * A tab view that only records the responses passed to handleResponse.
     */
    private static class PopularArticlesFragmentViewProbe extends FragmentView {
        final List<Response> heard;

        PopularArticlesFragmentViewProbe(Activity activity, List<Response> heard) {
            super(activity);
            this.heard = heard;
        }

        protected View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container) {
            return new View(getContext());
        }

        public void handleResponse(Response response) {
            heard.add(response);
        }
    }

    @Test
    public void childScreensGoUnderTheirTags() throws Exception {
        // Moving between tabs before showTabs must do nothing.
        TabNavigator.showPreviousTab();
        TabNavigator.showNextTab();
        showTabs(null);
        TabNavigator.showArticle(7);
        // Lounge 1 is set between the two article calls. The first article opens as a WebView on
        // the server's article URL, the second in the other detail view.
        G.configure().loungeNo = 1;
        nextMillisecond();
        TabNavigator.showArticle(8);
        G.configure().loungeNo = -1;
        List<String> articles = childTags();
        assertTrue(manager.findFragmentByTag(articles.get(0)) instanceof CafeWebViewArticleDetailFragmentView);
        assertEquals(server.url() + "/articles/7", ((WebView) manager.findFragmentByTag(articles.get(0)).getView()).getUrl());
        assertTrue(manager.findFragmentByTag(articles.get(1)) instanceof MootArticleDetailFragmentView);

        TabNavigator.showLinkArticle(1);
        TabNavigator.showLinkArticle(2);
        // Repeated link articles share one fixed tag, so the second replaces the first.
        assertEquals(CafeWebViewArticleDetailFragmentView.class, manager.findFragmentByTag("plug.sdk.child.link.article").getClass());
        TabNavigator.showArticles(3, true, false);
        // Articles and popular articles share one tag; the later popular list is what remains.
        TabNavigator.showPopularArticles(false);
        assertTrue(manager.findFragmentByTag("plug.sdk.child.articles") instanceof PopularArticlesFragmentView);
        TabNavigator.showAllMedia(new Menu(3, "Free"));
        TabNavigator.showProfile("u1", true);
        TabNavigator.showProfileArticles("u1", true, ProfileTab.Type.COMMENTS);
        Comment2 comment = new Comment2();
        TabNavigator.showReplies(8, new ArticleDetailRequest(8), comment, true);
        nextMillisecond();
        TabNavigator.showMootReplies(8, 1, comment, true);
        TabNavigator.showCafeInfo();
        List<String> tags = childTags();
        // Ten children: two articles, then link, articles, media, profile, profile articles, two
        // replies and cafe info.
        assertEquals(10, tags.size());
        assertTrue(tags.containsAll(Arrays.asList("plug.sdk.child.link.article", "plug.sdk.child.articles",
                "plug.sdk.child.allMedia", "plug.sdk.child.profile", "plug.sdk.child.profileArticles", "plug.sdk.child.cafeInfo")));
        assertEquals(2, tags.stream().filter(tag -> tag.startsWith("plug.sdk.child.replies")).count());
        View cafeInfo = manager.findFragmentByTag("plug.sdk.child.cafeInfo").getView();
        // Child screens are attached inside glink_contents.
        assertEquals(R.id.glink_contents, ((View) cafeInfo.getParent()).getId());

        // popBackStack removes the newest child, cafe info.
        assertTrue(manager.popBackStack());
        assertNull(manager.findFragmentByTag("plug.sdk.child.cafeInfo"));
        TabNavigator.showPreviousTab();
        assertFalse(manager.getTags().contains(tags.get(0)));
        TabNavigator.showNextTab();
        assertFalse(manager.getTags().contains(tags.get(8)));
        // Each of the two tab moves removed one child, leaving seven.
        assertEquals(7, childTags().size());
    }

    @Test
    public void writeOpensOnlyWithValidBoardsOutsideLocalMode() {
        showTabs(null);
        // A null article opens nothing.
        TabNavigator.showWrite(null);
        assertNull(TabNavigator.getWriteFragment());
        TabNavigator.showWrite(new WritingArticle());
        assertNotNull(TabNavigator.getWriteFragment());
        manager.removeByTag("plug.sdk.child.write");

        G.configure().loungeNo = 2;
        TabNavigator.showWrite(new WritingArticle());
        G.configure().loungeNo = 3;
        TabNavigator.showWrite(new WritingArticle());
        // Lounges 2 and 3 each send one request to the server.
        await(() -> server.requests.size() == 2);
        // Twenty more await rounds let pending responses be handled before checking that neither
        // lounge opened a write screen.
        for (int i = 0; i < 20; i++) {
            await(() -> true);
        }
        assertNull(TabNavigator.getWriteFragment());

        G.configure().loungeNo = 1;
        WritingArticle article = new WritingArticle();
        TabNavigator.showWrite(article);
        await(() -> TabNavigator.getWriteFragment() != null);
        // For lounge 1 the write screen opens after the server fills the article's boards, whose
        // first board is "News". The lounge is reset afterwards.
        assertEquals("News", article.communityInfo.boards.get(0).name);
        G.configure().loungeNo = -1;
    }
}
