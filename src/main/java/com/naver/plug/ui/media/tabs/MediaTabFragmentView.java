/*
 * A FragmentView showing one line of text for the given MediaTab.Type, using the enum's name, so
 * PHOTOS gives "Media: PHOTOS". The constructor is private and newInstance is the only way to
 * build one.
 */
package com.naver.plug.ui.media.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.ui.base.FragmentView;

/**
 * The Media tab screen, in its plain form.
 */
public class MediaTabFragmentView extends FragmentView {
    private final MediaTab.Type type;

    private MediaTabFragmentView(Context context, MediaTab.Type type) {
        super(context);
        this.type = type;
    }

    public static MediaTabFragmentView newInstance(Context context, MediaTab.Type type) {
        return new MediaTabFragmentView(context, type);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflateText(inflater, container, "Media: " + type);
    }
}
