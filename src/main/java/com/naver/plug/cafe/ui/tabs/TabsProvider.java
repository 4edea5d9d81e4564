/*
 * Turns a list of tab types into Tab objects, each pairing a type with its icon and the view it
 * shows. Subclasses supply the type order and how one type becomes a tab; the base class maps them
 * in order and returns an unmodifiable list. DefaultTabsProvider gives five standard tabs, plus a
 * blank slot when signed in and in landscape.
 */
package com.naver.plug.cafe.ui.tabs;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.naver.plug.ui.banner.BannersFragmentView;
import com.naver.plug.ui.media.tabs.MediaTab;
import com.naver.plug.ui.media.tabs.MediaTabFragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;
import com.naver.plug.ui.samsung.SamsungHomeFragmentView;
import com.naver.plug.ui.search.SearchArticlesFragmentView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class TabsProvider {
  List<Tab> getTabs() {
    // Uses the signed-in type list.
    return buildTabs(getTabTypes(false));
  }

  List<Tab> buildTabs(List<Tab.Type> tabTypes) {
    // Each call runs createTab again, so every built list holds newly created views.
    List<Tab> tabs = new ArrayList<>();
    for (Tab.Type type : tabTypes) {
      tabs.add(createTab(type));
    }
    return Collections.unmodifiableList(tabs);
  }

  public abstract List<Tab.Type> getTabTypes(boolean isSignout);

  public abstract Tab createTab(Tab.Type type);

  public static class DefaultTabsProvider extends TabsProvider {

    @Override
    public List<Tab.Type> getTabTypes(boolean isSignout) {
      // Signed-out users get the five tabs without the landscape spacer.
      if (isSignout) {
        return Arrays.asList(Tab.Type.BANNERS, Tab.Type.NOTICE, Tab.Type.ALL_MEDIA, Tab.Type.SEARCH, Tab.Type.PROFILE);
      }
      if (G.isLandscape()) {
        // NONE sits between SEARCH and PROFILE only in landscape.
        return Arrays.asList(Tab.Type.BANNERS, Tab.Type.NOTICE, Tab.Type.ALL_MEDIA, Tab.Type.SEARCH, Tab.Type.NONE,
            Tab.Type.PROFILE);
      } else {
        return Arrays.asList(Tab.Type.BANNERS, Tab.Type.NOTICE, Tab.Type.ALL_MEDIA, Tab.Type.SEARCH, Tab.Type.PROFILE);
      }
    }

    @Override
    public Tab createTab(Tab.Type type) {
      switch (type) {
        case BANNERS:
          // The first tab shows the Samsung home view when running under Samsung game tools,
          // otherwise the banners.
          if (G.isSamsungGameTools()) {
            return new Tab(type, R.drawable.cf_btn_navi1, SamsungHomeFragmentView.newInstance(G.getContext()));
          }
          return new Tab(type, R.drawable.cf_btn_navi1, BannersFragmentView.newInstance(G.getContext()));

        case NOTICE:
          return new Tab(type, R.drawable.cf_btn_navi2, ArticlesMainFragmentView.newInstance(G.getContext(), 0));

        case ALL_MEDIA:
          return new Tab(type, R.drawable.cf_btn_navi3,
              MediaTabFragmentView.newInstance(G.getContext(), MediaTab.Type.PHOTOS));

        case SEARCH:
          return new Tab(type, R.drawable.cf_btn_navi4, SearchArticlesFragmentView.newInstance(G.getContext()));

        case NONE:
          // A placeholder with no icon and no view.
          return new Tab(type, 0, null);

        case PROFILE:
          return new Tab(type, R.drawable.cf_btn_navi5,
              ProfileMainFragmentView.newInstance(G.getContext(), false, "-1", true));

        default:
          // Any type not handled above throws.
          throw new IllegalArgumentException("지원하지 않는 type 입니다.");
      }
    }
  }
}
