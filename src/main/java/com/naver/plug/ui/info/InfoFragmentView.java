/*
 * A FragmentView whose whole content is the fixed text "Community info", made by inflateText; the
 * constructor is private, so instances come only from newInstance.
 */
package com.naver.plug.ui.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.ui.base.FragmentView;

/**
 * The Info screen, in its plain form.
 */
public class InfoFragmentView extends FragmentView {
    private InfoFragmentView(Context context) {
        super(context);
    }

    public static InfoFragmentView newInstance(Context context) {
        return new InfoFragmentView(context);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflateText(inflater, container, "Community info");
    }
}
