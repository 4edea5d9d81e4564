/*
 * Wraps a viewer page and lets a one-finger vertical drag move it. Releasing past a quarter of its
 * height closes the viewer through a callback. The image scale it receives turns dragging off
 * while zoomed in, and a second finger does the same. Every event still goes on to the children.
 */
package com.naver.plug.cafe.ui.widget.dragviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.naver.plug.cafe.ui.viewer.photo.ImageViewerItem;

/**
 * A page that closes its viewer when dragged up or down past a quarter of its height. It follows
 * the image's scale: while zoomed in there is no drag, so the image can be panned and pinched.
 */
public class DragView extends FrameLayout implements ImageViewerItem.ScaleListener {
    private float scale = 1f;
    private float downY;
    private Runnable onDragClose;

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragCloseListener(Runnable onDragClose) {
        this.onDragClose = onDragClose;
    }

    @Override
    public void onScaleChanged(float scale) {
        this.scale = scale;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Snaps back into place before handing the event on, so a drag that turns into a pinch
        // leaves no offset behind.
        if (scale > 1f || event.getPointerCount() > 1) {
            setTranslationY(0);
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured in screen coordinates from where the finger went down, so the view's
                // own movement does not feed back into the offset.
                setTranslationY(event.getRawY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                // Example: a 1200-pixel page closes once dragged more than 300 pixels either way.
                if (Math.abs(getTranslationY()) > getHeight() / 4f && onDragClose != null) {
                    onDragClose.run();
                }
                setTranslationY(0);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
