/*
 * Keeps one shared theme colour and panel size, and applies them to views. Sizes in dp are turned
 * into pixels through the display density of G's saved context, so G.init must have run before any
 * sizing call. The colour helpers build state lists in which the theme colour shows in a chosen
 * state and GRAY otherwise.
 */
package com.naver.plug.cafe.configure;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.naver.glink.android.sdk.G;

/**
 * The panel's theme colour and sizes. Sizes given in dp are scaled by the screen density; the
 * panel (glink) takes the screen's width and height.
 */
public class DisplayConfig {
    private static final DisplayConfig INSTANCE = new DisplayConfig();
    private static final int GRAY = Color.parseColor("#8a8a8a");

    public int themeColor = Color.parseColor("#03c75a");
    public int glinkWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public int glinkHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public static DisplayConfig getInstance() {
        return INSTANCE;
    }

    private static DisplayMetrics metrics() {
        return G.getContext().getResources().getDisplayMetrics();
    }

    /**
     * dp to pixels.
     */
    public int scale(int dp) {
        // Math.round of the float product: density 2.0 turns 24 dp into 48, and density 1.5 turns
        // 15 dp into 23.
        return Math.round(dp * metrics().density);
    }

    /**
     * Sizes in dp; a negative size is a layout constant (-1 fills the parent) and is kept.
     */
    public void setViewSize(View view, int widthDp, int heightDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view without layout params gets new ones, which setLayoutParams attaches.
            params = new ViewGroup.LayoutParams(0, 0);
        }
        // Example: -1 (MATCH_PARENT) and -2 (WRAP_CONTENT) pass through unchanged, while 100
        // becomes 200 at density 2.0.
        params.width = widthDp < 0 ? widthDp : scale(widthDp);
        params.height = heightDp < 0 ? heightDp : scale(heightDp);
        view.setLayoutParams(params);
    }

    public Point getScreenSize() {
        return new Point(metrics().widthPixels, metrics().heightPixels);
    }

    /**
     * The panel's width in pixels.
     */
    public int getWidth() {
        // The default MATCH_PARENT (-1) is not positive, so the screen width is used, for example
        // 1080; a set value of 600 is returned as is.
        return glinkWidth > 0 ? glinkWidth : getScreenSize().x;
    }

    /**
     * Fills the view's background with the theme colour, or, when not filled, colours its text.
     */
    public void applyColor(View view, boolean fill) {
        if (fill) {
            view.setBackgroundColor(themeColor);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(themeColor);
        }
    }

    /**
     * The theme colour for the selected (or, when not selectable, any) state, gray otherwise.
     */
    public void applyTextColor(TextView view, boolean selectable) {
        view.setTextColor(selectable ? stateColors(android.R.attr.state_selected) : ColorStateList.valueOf(themeColor));
    }

    /**
     * The theme colour while the image is activated, gray otherwise.
     */
    public void applyTint(ImageView view) {
        view.setImageTintList(stateColors(android.R.attr.state_activated));
    }

    public void tintSeekBar(SeekBar seekBar) {
        seekBar.setProgressTintList(ColorStateList.valueOf(themeColor));
        seekBar.setThumbTintList(ColorStateList.valueOf(themeColor));
    }

    private ColorStateList stateColors(int state) {
        // The empty state set matches every state, and a ColorStateList takes the first match, so
        // it must stay last or the gray would always win.
        return new ColorStateList(new int[][]{{state}, {}}, new int[]{themeColor, GRAY});
    }
}
