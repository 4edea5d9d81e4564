/*
 * A FragmentView showing one line of text for a user id, marked when editable; newInstance is the
 * only entry point.
 */
package com.naver.plug.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.ui.base.FragmentView;

/**
 * The Profile main screen, in its plain form.
 */
public class ProfileMainFragmentView extends FragmentView {
    private final String userId;
    private final boolean editable;

    private ProfileMainFragmentView(Context context, String userId, boolean editable) {
        super(context);
        this.userId = userId;
        this.editable = editable;
    }

    public static ProfileMainFragmentView newInstance(Context context, boolean child, String userId, boolean editable) {
        return new ProfileMainFragmentView(context, userId, editable);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Example: userId "u1" with editable true reads "Profile u1 (editable)"; a null userId
        // prints as "Profile null".
        return inflateText(inflater, container, "Profile " + userId + (editable ? " (editable)" : ""));
    }
}
