/*
 * Shows an image fitted and centred, with a zoom matrix on top that pinches change between 1 and
 * 4. Every pinch step and setScale go through zoomBy, which clamps the scale, scales the zoom
 * around the focus point, recomposes fit and zoom, and reports the factor applied. The same
 * recomposition runs when the drawable or the size changes, so the fit follows them. All touches
 * go to the scale and tap detectors and are always consumed.
 */
package com.naver.plug.cafe.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * An image view that fits its image and zooms it with a pinch, between 1 (fitted) and 4. It
 * reports scale changes and taps.
 */
public class PhotoView extends ImageView {
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnScaleChangeListener {
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }

    private static final float MAX_SCALE = 4f;
    /**
     * Holds only the zoom relative to the fitted image; applyMatrix rebuilds the fit itself every
     * time.
     */
    private final Matrix zoom = new Matrix();
    /**
     * Total zoom, kept in step with the zoom matrix and always between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private OnViewTapListener tapListener;
    private OnScaleChangeListener scaleListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The matrix scale type makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (tapListener != null) {
                    tapListener.onViewTap(PhotoView.this, event.getX(), event.getY());
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleListener = listener;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Zooms around the view's centre.
     */
    public void setScale(float newScale) {
        // Example: at scale 2, setScale(3) zooms by a factor of 1.5; a target out of range is
        // clamped in zoomBy.
        zoomBy(newScale / scale, getWidth() / 2f, getHeight() / 2f);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps first and then derives the factor actually applied: at scale 3, a pinch factor of
        // 2 asks for 6, gets 4, and the factor becomes 4/3.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = newScale / scale;
        scale = newScale;
        // Back at 1, the matrix is reset rather than scaled, which clears any offset left by
        // zooming around different focus points.
        if (scale == 1f) {
            zoom.reset();
        } else {
            zoom.postScale(factor, factor, focusX, focusY);
        }
        applyMatrix();
        if (scaleListener != null) {
            // Listeners get the factor actually applied, which is 1 when the scale was already at
            // a limit.
            scaleListener.onScaleChange(factor, focusX, focusY);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    /**
     * The fitted image, then the zoom.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // With no image or no measured width there is nothing to fit; a later setImageDrawable or
        // onSizeChanged call applies it.
        if (drawable == null || getWidth() == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        // Fits the image's intrinsic size into the view, centred and keeping its aspect ratio; the
        // zoom is added afterwards in view coordinates, which is why focus points are view
        // coordinates.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(zoom);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Consuming every event keeps the whole gesture stream coming to both detectors.
        return true;
    }
}
