/*
 * A frame layout whose see-through level is set on a 0–255 scale, mapped onto the view's 0–1
 * alpha.
 */
package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The panel's frame, see-through over the game by its window alpha.
 */
public class TransparentGlinkLayout extends FrameLayout {
    public TransparentGlinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * From 0 (invisible) to 255 (opaque).
     */
    public void setWindowAlpha(int alpha) {
        // For example, 128 becomes about 0.5.
        setAlpha(alpha / 255f);
    }
}
