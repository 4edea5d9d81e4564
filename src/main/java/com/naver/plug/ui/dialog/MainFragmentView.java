/*
 * Hosts the SDK panel under the tag "plug.sdk.main" in PlugFragmentManager. onViewCreated wires up
 * the toolbar, the transparency control, the tabs and the back key, then reports the SDK as
 * started. Collapsing only hides the view and changes its window's touch flag, so show restores it
 * without rebuilding anything. A single fullscreen container holds whichever video or web custom
 * view is current.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import com.naver.glink.android.sdk.Callbacks;
import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.sdk.SdkController;
import com.naver.plug.cafe.ui.sdk.SdkToolbarView;
import com.naver.plug.cafe.ui.sdk.TransparentController;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.ui.base.FragmentView;

/**
 * The panel: the toolbar, the transparency control and the tabs. A collapsed panel stays attached
 * but hidden, and its window leaves the touches to the game. A custom view or a full-screen video covers it until cleared. Back removes the last
 * child screen, if any.
 */
public class MainFragmentView extends FragmentView {
    /**
     * Set in onViewCreated, so it is null until the panel has been attached.
     */
    public SdkToolbarView toolbarView;
    private final StartTo startTo;
    private ViewGroup fullscreenView;
    /**
     * Kept so that hideCustomView can tell the WebView its custom view is gone; null when none is
     * shown.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private MainFragmentView(Context context, StartTo startTo) {
        super(context);
        this.startTo = startTo;
    }

    public static MainFragmentView newInstance(Context context, StartTo startTo) {
        return new MainFragmentView(context, startTo);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.sdk_main_view, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        toolbarView = new SdkToolbarView(view);
        toolbarView.bind(getContext(), G.sdkTheme());
        final View plugView = view.findViewById(R.id.plug_view);
        // The content view is shown only while transparency is below its maximum and is removed
        // from layout at the maximum.
        new TransparentController(view, belowMax -> plugView.setVisibility(belowMax ? View.VISIBLE : View.GONE))
                .bind(getContext(), G.sdkTheme());
        fullscreenView = view.findViewById(R.id.fullscreen_view);
        TabNavigator.showTabs(getContext(), view, startTo);
        // The root takes focus so that it receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) ->
                keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && popChildScreen());
        // Posted so that the channel name is set after the view has been laid out.
        view.post(SdkController::showDefaultChannelName);
        Callbacks.handleSdkStarted();
    }

    private static boolean popChildScreen() {
        for (String tag : PlugFragmentManager.getInstance().getTags()) {
            if (tag.startsWith("plug.sdk.child.")) {
                // Returns on the first child tag found; the back stack decides which screen is
                // popped, not necessarily the one with that tag.
                return PlugFragmentManager.getInstance().popBackStack();
            }
        }
        return false;
    }

    /**
     * Shows the panel again, on the start target's tab when one is given.
     */
    public void show(StartTo startTo) {
        setCollapsed(false);
        if (startTo != null) {
            TabNavigator.selectTab(startTo.tabType);
        }
    }

    public void close() {
        PlugFragmentManager.getInstance().removeByTag("plug.sdk.main");
    }

    public boolean getCollapsed() {
        // Any state other than VISIBLE counts as collapsed.
        return getView().getVisibility() != View.VISIBLE;
    }

    public void setCollapsed(boolean collapsed) {
        getView().setVisibility(collapsed ? View.GONE : View.VISIBLE);
        // The mask limits the change to FLAG_NOT_TOUCHABLE and leaves the window's other flags as
        // they were.
        PlugFragmentManager.getInstance().getWindow("plug.sdk.main").setFlags(
                collapsed ? WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE : 0, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * A null video view takes the shown one away.
     */
    public void setFullscreenVideoView(PlugVideoView videoView) {
        showFullscreen(videoView);
    }

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        customViewCallback = callback;
        showFullscreen(view);
    }

    /**
     * The view is removed before the callback fires, so the WebView is told only once the panel no
     * longer shows it.
     */
    public void hideCustomView() {
        showFullscreen(null);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    private void showFullscreen(View view) {
        // Clearing first keeps at most one fullscreen view at a time; a new view replaces any
        // earlier one.
        fullscreenView.removeAllViews();
        if (view != null) {
            fullscreenView.addView(view);
        }
        fullscreenView.setVisibility(view != null ? View.VISIBLE : View.GONE);
    }
}
