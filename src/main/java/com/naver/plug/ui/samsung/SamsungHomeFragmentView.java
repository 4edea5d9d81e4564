/*
 * A FragmentView whose only content is the fixed text "Samsung home", made by inflateText; the
 * private constructor leaves newInstance as the only way to build it.
 */
package com.naver.plug.ui.samsung;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.ui.base.FragmentView;

/**
 * The Samsung home screen, in its plain form.
 */
public class SamsungHomeFragmentView extends FragmentView {
    private SamsungHomeFragmentView(Context context) {
        super(context);
    }

    public static SamsungHomeFragmentView newInstance(Context context) {
        return new SamsungHomeFragmentView(context);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflateText(inflater, container, "Samsung home");
    }
}
