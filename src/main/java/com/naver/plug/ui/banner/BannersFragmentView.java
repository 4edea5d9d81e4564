/*
 * A placeholder banners screen whose whole view is one text line from FragmentView.inflateText. It
 * holds no state and adds no lifecycle behaviour.
 */
package com.naver.plug.ui.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.ui.base.FragmentView;

/**
 * The Banners screen, in its plain form.
 */
public class BannersFragmentView extends FragmentView {
    private BannersFragmentView(Context context) {
        super(context);
    }

    public static BannersFragmentView newInstance(Context context) {
        return new BannersFragmentView(context);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflateText(inflater, container, "Banners");
    }
}
