/*
 * A FragmentView that shows one line of text naming the given Menu, read from menu.menuName when
 * the view is created.
 */
package com.naver.plug.ui.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.ui.base.FragmentView;

/**
 * The All media screen, in its plain form.
 */
public class AllMediaFragmentView extends FragmentView {
    /**
     * Read only in onCreateView, so a null menu fails there, not in newInstance.
     */
    private final Menu menu;

    private AllMediaFragmentView(Context context, Menu menu) {
        super(context);
        this.menu = menu;
    }

    public static AllMediaFragmentView newInstance(Context context, Menu menu) {
        return new AllMediaFragmentView(context, menu);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflateText(inflater, container, "Media of " + menu.menuName);
    }
}
