/*
 * Static entry point for showing the SDK's tab container and the screens opened on top of it, all
 * through the shared PlugFragmentManager instance. showTabs adds the container under the tag
 * plug.sdk.tabs, and the other methods find it again by that tag; the select, refresh, reset and
 * notify methods do nothing or return null when it is absent. Each child screen gets a tag with
 * the plug.sdk.child. prefix and is added into a container view inside the tabs view. getChildTags
 * finds those screens again by the prefix so the previous and next methods can remove one. The tab
 * list itself comes from a replaceable TabsProvider.
 */
package com.naver.plug.cafe.ui.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.api.article.ArticleDetailRequest;
import com.naver.plug.cafe.api.requests.CommunityRequests;
import com.naver.plug.cafe.api.requests.comment.model.Comment2;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;
import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailFragmentView;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.popular.PopularArticlesFragmentView;
import com.naver.plug.ui.article.profile.ProfileArticlesTabFragmentView;
import com.naver.plug.ui.article.write.WriteFragmentView;
import com.naver.plug.ui.base.FragmentView;
import com.naver.plug.ui.info.InfoFragmentView;
import com.naver.plug.ui.media.AllMediaFragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;
import com.naver.plug.ui.tab.TabsFragmentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.support.annotation.NonNull;

/**
 * 탭 화면과 그 하위 화면의 전환을 담당한다.
 */
public class TabNavigator {
  /**
   * Shared by all static methods: the default tabs, unless a game sets its own with setProvider.
   */
  private static TabsProvider provider = new TabsProvider.DefaultTabsProvider();

  public static void showTabs(Context activity, View container, StartTo startTo) {
    TabsFragmentView tabs = TabsFragmentView.newInstance(activity, startTo);
    getManager().beginTransaction().add(tabs, "plug.sdk.tabs", (ViewGroup) container, R.id.glink).commit();
  }

  public static TabsFragmentView getTabsView() {
    return (TabsFragmentView) getManager().findFragmentByTag("plug.sdk.tabs");
  }

  /**
   * 필요하다면 탭 정보를 외부에서 생성해서 전달 할 수도 있다.
   */
  public static void setProvider(TabsProvider customProvider) {
    // Later calls to getTabTypes, getTabs and buildTabs go to the new provider.
    provider = customProvider;
  }

  public static List<Tab.Type> getTabTypes(boolean isSignout) {
    return provider.getTabTypes(isSignout);
  }

  public static List<Tab> getTabs() {
    return provider.getTabs();
  }

  public static List<Tab> buildTabs(List<Tab.Type> tabTypes) {
    return provider.buildTabs(tabTypes);
  }

  private static String childTag(String tag) {
    // For example, write becomes plug.sdk.child.write, the tag getWriteFragment looks up.
    return "plug.sdk.child." + tag;
  }

  private static boolean isChildTag(String tag) {
    // Null or empty tags are rejected before the prefix test.
    return !TextUtils.isEmpty(tag) && tag.startsWith("plug.sdk.child.");
  }

  public static void showArticle(int articleId) {
    // Local mode opens the cafe web view, otherwise the moot detail; stacked, so each opened
    // article gets its own tag and back-stack entry.
    FragmentView fragment = G.isLocal()
        ? CafeWebViewArticleDetailFragmentView.newInstance(G.getContext(), articleId)
        : MootArticleDetailFragmentView.newInstance(G.getContext(), articleId);
    TabNavigator.pushTab(fragment, childTag("article"), true);
  }

  public static void showLinkArticle(int articleId) {
    FragmentView fragment = CafeWebViewArticleDetailFragmentView.newInstance(G.getContext(), articleId);
    // Not stacked: an earlier linked article under the same tag is removed first.
    TabNavigator.pushTab(fragment, childTag("link.article"), false);
  }

  public static void showArticles(int id, boolean notice, boolean onTop) {
    FragmentView fragment = IndividualArticlesBoardFragmentView.newInstance(G.getContext(), id, notice);
    // Shares the articles tag with showPopularArticles, so without onTop one board view replaces
    // the other, while with onTop both stay.
    TabNavigator.pushTab(fragment, childTag("articles"), onTop);
  }

  public static void showPopularArticles(boolean onTop) {
    FragmentView fragment = PopularArticlesFragmentView.newInstance(G.getContext());
    TabNavigator.pushTab(fragment, childTag("articles"), onTop);
  }

  public static void showAllMedia(Menu menu) {
    FragmentView view = AllMediaFragmentView.newInstance(G.getContext(), menu);
    pushTab(view, childTag("allMedia"), false);
  }

  public static void showProfile(String userId, boolean editable) {
    // Editing is allowed only in local mode and only when the caller asks for it.
    FragmentView profile = ProfileMainFragmentView.newInstance(G.getContext(), true, userId, G.isLocal() && editable);
    pushTab(profile, childTag("profile"), false);
  }

  public static void showProfileArticles(String userId, boolean onTop, ProfileTab.Type type) {
    FragmentView profile = ProfileArticlesTabFragmentView.newInstance(G.getContext(), onTop, type, userId);
    // onTop only reaches the view; stacking is off here, so an earlier profile-articles screen is
    // always replaced.
    pushTab(profile, childTag("profileArticles"), false);
  }

  public static void showReplies(int articleId, ArticleDetailRequest articleDetailRequest, Comment2 comment,
      boolean onTop) {
    ArticleDetailFragmentView replies = ArticleDetailFragmentView.newInstance(G.getContext(), articleId,
        articleDetailRequest, comment, onTop);
    pushTab(replies, childTag("replies"), true);
  }

  public static void showMootReplies(int articleId, int id, Comment2 comment, boolean onTop) {
    MootArticleDetailFragmentView replies = MootArticleDetailFragmentView.newRepliesInstance(G.getContext(), articleId,
        id, comment, onTop);
    // Regular and moot replies share the replies tag, but stacking gives each push its own unique
    // tag.
    pushTab(replies, childTag("replies"), true);
  }

  public static void showWrite(WritingArticle article) {
    openWriteFragment(article, false, false);
  }

  public static void openWriteFragment(final WritingArticle article, final boolean withPixie, final boolean withCaution) {
    // A null article opens nothing.
    if (article == null) {
      return;
    }
    final String tag = childTag("write");
    if (G.isLocal()) {
      pushWriteFragment(article, withPixie, withCaution, tag, R.id.glink_contents);
    } else {
      // Outside local mode the community info is fetched first; the write screen opens only if its
      // boards pass validation, and a failed request shows nothing.
      CommunityRequests.requestCommunityInfo(G.getContext(), new RequestListener<MootResponses.MootCommunityInfo>() {
        @Override
        public void onSuccess(@NonNull MootResponses.MootCommunityInfo result) {
          if (result.checkBoardsValidation()) {
            article.setCommunityInfo(result);
            pushWriteFragment(article, withPixie, withCaution, tag, R.id.glink_contents);
          }
        }

        @Override
        public void onFailure(@NonNull PlugError error) {
        }
      });
    }
  }

  /**
   * Added to glink_contents instead of tab_contents, under the fixed write tag that
   * getWriteFragment looks up, in place of a write screen already there.
   */
  private static void pushWriteFragment(WritingArticle article, boolean withPixie, boolean withCaution, String tag, int container) {
    FragmentView fragmentView = WriteFragmentView.newInstance(G.getContext(), article, withPixie, withCaution);
    getManager().beginTransaction()
        .add(fragmentView, tag, getTabsView(), container)
        .addToBackStack(tag).commit();
  }

  public static void showCafeInfo() {
    String tag = childTag("cafeInfo");
    FragmentView cafeInfo = InfoFragmentView.newInstance(G.getContext());
    // Each call adds a new cafe info screen under the same fixed tag, placed in glink_contents
    // rather than the tab area.
    getManager().beginTransaction()
        .add(cafeInfo, tag, getTabsView(), R.id.glink_contents)
        .addToBackStack(tag).commit();
  }

  public static WriteFragmentView getWriteFragment() {
    return (WriteFragmentView)
        getManager().findFragmentByTag(childTag("write"));
  }

  private static String uniqueTag(String tag) {
    // Appends the current time in milliseconds so repeated pushes of the same screen get distinct
    // tags and stay stacked.
    return tag + System.currentTimeMillis();
  }

  public static void showPreviousTab() {
    List<String> childTags = getChildTags();
    if (childTags.isEmpty()) {
      return;
    }
    // Removes the first child tag in the manager's list order, where showNextTab removes the last;
    // nothing happens when no child screen exists.
    removeTab(childTags.get(0));
  }

  public static void showNextTab() {
    List<String> childTags = getChildTags();
    if (childTags.isEmpty()) {
      return;
    }
    removeTab(childTags.get(childTags.size() - 1));
  }

  private static void removeTab(String tag) {
    getManager().removeByTag(tag);
  }

  private static void pushTab(FragmentView contents, String tag, boolean onStack) {
    // Stacked screens get a unique tag; unstacked ones first remove any screen under the same tag,
    // so at most one exists. Either way the screen goes into tab_contents of the tabs view with a
    // back-stack entry under its final tag.
    if (onStack) {
      tag = uniqueTag(tag);
    } else {
      removeTab(tag);
    }
    getManager().beginTransaction().add(contents, tag, getTabsView(), R.id.tab_contents).addToBackStack(tag).commit();
  }

  public static void selectTab(Tab.Type type) {
    TabsFragmentView tabsFragmentView = getTabsView();
    if (tabsFragmentView == null) {
      return;
    }
    tabsFragmentView.selectTab(type);
  }

  public static Tab.Type getSelectedTabType() {
    TabsFragmentView tabsFragmentView = getTabsView();
    if (tabsFragmentView == null) {
      return null;
    }
    return tabsFragmentView.getSelectedTabType();
  }

  public static void refreshTabs() {
    TabsFragmentView tabsFragmentView = getTabsView();
    if (tabsFragmentView == null) {
      return;
    }
    tabsFragmentView.refresh();
  }

  public static void resetTabs() {
    TabsFragmentView tabsFragmentView = getTabsView();
    if (tabsFragmentView == null) {
      return;
    }
    tabsFragmentView.reset();
  }

  public static void notifyResponse(Response response) {
    TabsFragmentView tabsFragmentView = getTabsView();
    if (tabsFragmentView == null) {
      return;
    }
    tabsFragmentView.handleResponse(response);
  }

  private static List<String> childTagsOf(PlugFragmentManager manager) {
    if (manager == null) {
      // A missing manager yields an empty list rather than null, so getChildTags can loop without
      // a check.
      return Collections.emptyList();
    }
    return manager.getTags();
  }

  private static List<String> getChildTags() {
    // Keeps only child-prefixed tags, so the tabs container itself is never removed by the
    // previous and next methods.
    List<String> tags = new ArrayList<>();
    for (String tag : childTagsOf(PlugFragmentManager.getInstance())) {
      if (isChildTag(tag)) {
        tags.add(tag);
      }
    }
    return tags;
  }

  private static PlugFragmentManager getManager() {
    return PlugFragmentManager.getInstance();
  }
}
