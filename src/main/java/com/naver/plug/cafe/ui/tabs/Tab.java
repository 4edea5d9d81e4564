/*
 * Bundles one panel tab's type, icon resource id and screen into an immutable value.
 */
package com.naver.plug.cafe.ui.tabs;

import com.naver.plug.ui.base.FragmentView;

/**
 * One tab of the panel: its type, its icon and its screen. NONE has neither.
 */
public class Tab {
    public enum Type {
        BANNERS, NOTICE, ALL_MEDIA, SEARCH, NONE, PROFILE
    }

    public final Type type;
    public final int icon;
    public final FragmentView view;

    public Tab(Type type, int icon, FragmentView view) {
        this.type = type;
        this.icon = icon;
        this.view = view;
    }
}
