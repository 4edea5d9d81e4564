/*
 * Static helpers that set a view's size and margins in pixels and turn dp into pixels; each setter
 * writes the params back so the view takes the change.
 */
package com.naver.plug.cafe.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes and margins of views, in pixels.
 */
public class LayoutUtils {
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // When the view has no params yet, fresh ones are made so the size still applies.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static int dpToPx(float dp) {
        // Uses the system display density, e.g. 10 dp at density 2.5 gives 25 px after rounding.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * A negative margin keeps the one the view has.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // The view's params must be MarginLayoutParams, else this cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left < 0 ? params.leftMargin : left, top < 0 ? params.topMargin : top,
                right < 0 ? params.rightMargin : right, bottom < 0 ? params.bottomMargin : bottom);
        view.setLayoutParams(params);
    }
}
