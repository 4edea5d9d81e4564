/*
 * A progress bar made indeterminate in its constructor, so it always spins instead of showing an
 * amount.
 */
package com.naver.plug.cafe.ui.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The SDK's spinning progress indicator.
 */
public class PlugProgressbar extends ProgressBar {
    public PlugProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
