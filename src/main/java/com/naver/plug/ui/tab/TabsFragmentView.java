/*
 * Builds a bar of equal-width tab buttons from TabNavigator.getTabs and shows the chosen tab's
 * screen in tab_contents through PlugFragmentManager, tagging each screen "plug.sdk.tab." plus its
 * type. A screen is added the first time its tab is selected and is only shown or hidden after
 * that. A button click and reset first remove every screen tagged "plug.sdk.child.", while refresh
 * rebuilds the tabs. onViewCreated must run before the other public methods, since they read tabs
 * and tabBar.
 */
package com.naver.plug.ui.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.Response;
import com.naver.plug.ui.base.FragmentView;

import java.util.List;

/**
 * The panel's tabs: a button per tab (a NONE tab is a gap) and the selected tab's screen in
 * tab_contents, under which the child screens are pushed.
 */
public class TabsFragmentView extends FragmentView {
    /**
     * When set, its tabType is the starting tab in onViewCreated and reset; otherwise the first
     * tab is used.
     */
    private final StartTo startTo;
    private List<Tab> tabs;
    private Tab.Type selected;
    private LinearLayout tabBar;

    private TabsFragmentView(Context context, StartTo startTo) {
        super(context);
        this.startTo = startTo;
    }

    public static TabsFragmentView newInstance(Context context, StartTo startTo) {
        return new TabsFragmentView(context, startTo);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tabs_view, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        tabBar = view.findViewById(R.id.tab_bar);
        buildTabs();
        // Without a startTo, tabs.get(0) needs the provider to return at least one tab.
        selectTab(startTo != null ? startTo.tabType : tabs.get(0).type);
    }

    private static String tabTag(Tab.Type type) {
        // Example: Tab.Type.NONE gives "plug.sdk.tab.NONE".
        return "plug.sdk.tab." + type;
    }

    private void buildTabs() {
        // On a rebuild, the old tabs' screens are removed first so that selectTab adds fresh ones
        // for the new list.
        if (tabs != null) {
            for (Tab tab : tabs) {
                PlugFragmentManager.getInstance().removeByTag(tabTag(tab.type));
            }
        }
        tabs = TabNavigator.getTabs();
        tabBar.removeAllViews();
        // Indexed by the type's ordinal, so the array must follow Tab.Type's declaration order and
        // be long enough for every type used.
        String[] labels = getResources().getStringArray(R.array.tab_labels);
        for (final Tab tab : tabs) {
            View button = tab.type == Tab.Type.NONE ? new View(getContext()) : createTabButton(tab, labels[tab.type.ordinal()]);
            // Width 0 with weight 1 gives every slot, gaps included, the same share of the bar.
            tabBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private TextView createTabButton(final Tab tab, String label) {
        TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_button, tabBar, false);
        button.setText(label);
        button.setCompoundDrawablesWithIntrinsicBounds(0, tab.icon, 0, 0);
        // The tag lets selectTab find and mark this button; NONE gaps carry no tag and are never
        // marked selected.
        button.setTag(tab.type);
        G.sdkTheme().applyTextColor(button, true);
        button.setOnClickListener(view -> {
            removeChildScreens();
            selectTab(tab.type);
        });
        return button;
    }

    /**
     * Shows the tab's screen, adding it on first selection, and hides the other tabs' screens.
     */
    public void selectTab(Tab.Type type) {
        PlugFragmentManager manager = PlugFragmentManager.getInstance();
        for (Tab tab : tabs) {
            // A tab without a screen is skipped here but can still be marked selected in the bar
            // below.
            if (tab.view == null) {
                continue;
            }
            boolean show = tab.type == type;
            if (show && manager.findFragmentByTag(tabTag(tab.type)) == null) {
                manager.beginTransaction().add(tab.view, tabTag(tab.type), this, R.id.tab_contents).commit();
            }
            // Checked because a screen may have no view yet.
            if (tab.view.getView() != null) {
                tab.view.getView().setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(tabBar.getChildAt(i).getTag() == type);
        }
        selected = type;
    }

    public Tab.Type getSelectedTabType() {
        return selected;
    }

    /**
     * Builds the tabs again from the provider, keeping the selected one where it still is.
     */
    public void refresh() {
        Tab.Type keep = selected;
        buildTabs();
        for (Tab tab : tabs) {
            if (tab.type == keep) {
                selectTab(keep);
                return;
            }
        }
        // The old selection is gone from the new list, so the first tab is chosen.
        selectTab(tabs.get(0).type);
    }

    /**
     * Removes the child screens and goes back to the first tab.
     */
    public void reset() {
        removeChildScreens();
        // Goes to startTo's tab when one was given, and to the first tab otherwise.
        selectTab(startTo != null ? startTo.tabType : tabs.get(0).type);
    }

    private static void removeChildScreens() {
        for (String tag : PlugFragmentManager.getInstance().getTags()) {
            if (tag.startsWith("plug.sdk.child.")) {
                PlugFragmentManager.getInstance().removeByTag(tag);
            }
        }
    }

    /**
     * Hands an answer to the selected tab's screen.
     */
    public void handleResponse(Response response) {
        for (Tab tab : tabs) {
            // Only the selected tab's screen receives the response, and only if that tab has a
            // view.
            if (tab.type == selected && tab.view != null) {
                tab.view.handleResponse(response);
            }
        }
    }
}
