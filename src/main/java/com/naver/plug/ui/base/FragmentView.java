/*
 * Base for SDK screens that are plain objects rather than Android fragments. attach inflates the
 * subclass's view, adds it to the container and then calls onViewCreated. detach removes the view
 * from its parent and then calls onDestroyView. The view reference is not cleared on detach, so
 * getView still returns it afterwards.
 */
package com.naver.plug.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.core.api.Response;

/**
 * One of the SDK's own screens: a view that PlugFragmentManager inflates when the screen is added
 * and takes away when it is removed.
 */
public abstract class FragmentView {
    private final Context context;
    private View view;

    protected FragmentView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public View getView() {
        return view;
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * Called once the view is in its container.
     */
    protected void onViewCreated(View view) {
    }

    /**
     * Called when the screen is removed.
     */
    protected void onDestroyView() {
    }

    /**
     * An answer that the screen may show, handed on by the tabs.
     */
    public void handleResponse(Response response) {
    }

    public final View attach(ViewGroup container) {
        // Stored before adding so that getView already works inside onViewCreated.
        view = onCreateView(LayoutInflater.from(context), container);
        container.addView(view);
        // Called after addView, so subclasses may rely on the view having a parent.
        onViewCreated(view);
        return view;
    }

    public final void detach() {
        // Detaching a screen whose view was never added or is already removed skips removal.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Runs whether or not there was a view to remove.
        onDestroyView();
    }

    /**
     * The plain form of a screen: a line that says what it shows.
     */
    protected final View inflateText(LayoutInflater inflater, ViewGroup container, String text) {
        // Inflated without attaching to the container, so attach's addView adds it exactly once.
        View view = inflater.inflate(R.layout.screen_text, container, false);
        ((TextView) view.findViewById(R.id.screen_text)).setText(text);
        return view;
    }
}
