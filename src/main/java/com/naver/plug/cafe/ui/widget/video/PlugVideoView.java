/*
 * A VideoView subclass with the code and layout constructors and no behaviour of its own; it is
 * the player that video pages use.
 */
package com.naver.plug.cafe.ui.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The SDK's video player view.
 */
public class PlugVideoView extends VideoView {
    public PlugVideoView(Context context) {
        super(context);
    }

    public PlugVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
