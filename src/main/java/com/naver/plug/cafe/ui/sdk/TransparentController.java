/*
 * Makes the SDK window see-through on demand and forwards input through it to the activity
 * underneath. A seek bar's progress sets the alpha of TransparentGlinkLayout. While the progress
 * is below its maximum, plugView stays enabled, takes touches and generic motion, and hands them
 * to the Activity. Touches are offset by the view's on-screen position recorded in touchOffset.
 * VisibilityListener hears the enabled state each time the alpha is applied, and bind needs an
 * Activity context.
 */
package com.naver.plug.cafe.ui.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.configure.DisplayConfig;
import com.naver.plug.cafe.ui.widget.TransparentGlinkLayout;
import com.naver.plug.cafe.util.Logger;
import com.naver.plug.cafe.util.PrefUtils;

import android.support.v4.content.ContextCompat;

public class TransparentController
{

    private static final Logger LOG = Logger.getLogger(TransparentController.class.getSimpleName());

    private final View rootView;
    private final View plugView;
    private final SeekBar opacitySeekBar;
    private final VisibilityListener visibilityListener;
    private final ViewGroup touchLayout;

    /**
     * Screen position of plugView's top-left corner, updated on every layout change and read by
     * injectTouchEvent.
     */
    final Point touchOffset = new Point();
    private final TransparentGlinkLayout transparentGlinkLayout;

    public TransparentController(View rootView, VisibilityListener visibilityListener)
    {
        this.rootView = rootView;
        plugView = rootView.findViewById(R.id.plug_view);
        opacitySeekBar = rootView.findViewById(R.id.transparent_seekbar);
        touchLayout = rootView.findViewById(R.id.glink_touch_layout);
        transparentGlinkLayout = rootView.findViewById(R.id.transparent_glink);
        this.visibilityListener = visibilityListener;
    }

    private boolean isOpacityEnabled(final Context context)
    {
        // Needs the transparency preference on, G.isGame() true and G.isServiceWindow(context)
        // false.
        return PrefUtils.isTransparencyEnabled(context) && G.isGame() && !G.isServiceWindow(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(final Context context, final DisplayConfig theme)
    {
        // Applied before the enabled check, so even with the slider hidden, the alpha and plugView
        // state follow the seek bar's current progress.
        applyWindowAlpha(context);
        if (!isOpacityEnabled(context))
        {
            opacitySeekBar.setVisibility(View.INVISIBLE);
            return;
        }

        // The touch layout is made non-clickable so it does not consume clicks.
        touchLayout.setEnabled(false);
        touchLayout.setClickable(false);
        touchLayout.setLongClickable(false);

        opacitySeekBar.setVisibility(View.VISIBLE);
        G.sdkTheme().tintSeekBar(opacitySeekBar);
        theme.setViewSize(opacitySeekBar, ViewGroup.LayoutParams.MATCH_PARENT, 37);
        Drawable thumbImage = createThumbDrawable(context, theme);
        // A null thumb keeps the seek bar's default thumb.
        if (thumbImage != null)
        {
            opacitySeekBar.setThumb(thumbImage);
            opacitySeekBar.setThumbOffset(theme.scale(8));
        }

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // The slider cannot be dragged below 10. With a maximum of 100, the lowest alpha
                // is 10 * 255 / 100 = 25. Setting an unchanged value does not fire the callback
                // again.
                seekBar.setProgress(Math.max(progress, 10));

                applyWindowAlpha(context);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });

        plugView.setOnClickListener(view ->
        {
        });

        // remember the view's screen position to offset injected touch events
        plugView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
        {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            touchOffset.x = location[0];
            touchOffset.y = location[1];
        });

        final Activity activity = (Activity) context;

        plugView.setOnGenericMotionListener((view, event) ->
        {
            dispatchToActivity(activity, event);
            // Returning true consumes the event, so plugView does nothing else with it.
            return true;
        });

        plugView.setOnTouchListener((view, event) ->
        {
            injectTouchEvent(activity, event);
            return true;
        });
    }

    private void applyWindowAlpha(Context context)
    {
        // Skipped only when G reports the game-tools mode.
        if (!G.isSamsungGameTools())
        {
            ((Activity) context).onWindowFocusChanged(true);
        }
        transparentGlinkLayout.setWindowAlpha(getWindowAlpha());
        // At maximum progress the view is disabled, and a disabled view does not call its touch
        // listener, so forwarding stops while the window is fully opaque.
        plugView.setEnabled(isOpacityBelowMax());
        plugView.setClickable(isOpacityBelowMax());

        visibilityListener.onEnabledChanged(isOpacityBelowMax());
    }

    private void dispatchToActivity(Activity plugActivity, MotionEvent event)
    {
        plugActivity.onWindowFocusChanged(true);
        plugActivity.dispatchGenericMotionEvent(event);
    }

    private void injectTouchEvent(Activity targetActivity, MotionEvent event)
    {
        targetActivity.onWindowFocusChanged(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // The copy from obtain carries plugView-local coordinates, and shifting it by
            // touchOffset turns them into screen coordinates. A touch at (50, 30) in a view placed
            // at (0, 120) becomes (50, 150).
            MotionEvent motionEvent = MotionEvent.obtain(event);
            // The offset is applied when the view is off the screen origin on either axis.
            if (touchOffset.x > 0 || touchOffset.y > 0)
            {
                motionEvent.offsetLocation(touchOffset.x, touchOffset.y);
            }

            targetActivity.getWindow().injectInputEvent(motionEvent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            // On API 17 and 18 the original event goes to dispatchTouchEvent without the offset;
            // below API 17 the event is dropped.
            targetActivity.dispatchTouchEvent(event);
        }
    }

    private boolean isOpacityBelowMax()
    {
        return opacitySeekBar.getProgress() < opacitySeekBar.getMax();
    }

    private int getWindowAlpha()
    {
        // Integer arithmetic maps progress onto 0..255, so progress 50 of 100 gives 127, and the
        // maximum always gives 255.
        return opacitySeekBar.getProgress() * 255 / opacitySeekBar.getMax();
    }

    /**
     * Scales the opacity button drawable to theme.scale(31) by theme.scale(37). Any exception,
     * such as the drawable not being a BitmapDrawable, is logged and null is returned.
     */
    private Drawable createThumbDrawable(Context context, DisplayConfig theme)
    {
        BitmapDrawable thumbImage = null;
        try
        {
            BitmapDrawable originBitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.cf_btn_opacity_normal);
            Bitmap originBitmap = originBitmapDrawable.getBitmap();
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originBitmap, theme.scale(31), theme.scale(37), true);
            thumbImage = new BitmapDrawable(context.getResources(), scaledBitmap);
        } catch (Exception e)
        {
            LOG.error(e);
        }
        return thumbImage;
    }

    public interface VisibilityListener
    {

        void onEnabledChanged(boolean opacityEnabled);
    }

}
