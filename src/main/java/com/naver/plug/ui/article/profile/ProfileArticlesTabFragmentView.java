/*
 * Stands in for the profile articles tab with a single text line built from the user id and tab
 * type. For example, user "abc" gives "Profile abc: " followed by the type's string form.
 */
package com.naver.plug.ui.article.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.ui.base.FragmentView;

/**
 * The Profile articles tab screen, in its plain form.
 */
public class ProfileArticlesTabFragmentView extends FragmentView {
    private final ProfileTab.Type type;
    private final String userId;

    private ProfileArticlesTabFragmentView(Context context, ProfileTab.Type type, String userId) {
        super(context);
        this.type = type;
        this.userId = userId;
    }

    public static ProfileArticlesTabFragmentView newInstance(Context context, boolean onTop, ProfileTab.Type type, String userId) {
        return new ProfileArticlesTabFragmentView(context, type, userId);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // String concatenation turns a null userId into the text "null" rather than failing.
        return inflateText(inflater, container, "Profile " + userId + ": " + type);
    }
}
