/*
 * Carries the tab the panel opens on; tabType is fixed at construction.
 */
package com.naver.glink.android.sdk;

import com.naver.plug.cafe.ui.tabs.Tab;

/**
 * What the panel opens first: a tab.
 */
public class StartTo {
    public final Tab.Type tabType;

    public StartTo(Tab.Type tabType) {
        this.tabType = tabType;
    }
}
