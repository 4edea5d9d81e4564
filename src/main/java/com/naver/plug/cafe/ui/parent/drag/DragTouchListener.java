/*
 * Lets a dialog's window be dragged by touching a view inside it, while a plain tap still acts as
 * a click. builderFor takes the dialog's window, the Builder collects an optional margin and click
 * listener, and attachTo installs a listener that reads those settings on every event. On
 * ACTION_DOWN the finger's offset from the window origin is stored. Once the press has lasted past
 * the long-press timeout, ACTION_MOVE moves the window through the WindowManager, clamped by the
 * margin. Release or cancel resets the gesture flags, and release fires the click only if the
 * window was never moved.
 */
package com.naver.plug.cafe.ui.parent.drag;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.naver.glink.android.sdk.G;

public class DragTouchListener implements View.OnTouchListener {
  /**
   * Milliseconds since the down event; any event later than this marks the gesture as a long
   * press, so moves before then leave the window where it is.
   */
  private static final int LONG_PRESS_TIMEOUT = 250;

  private final Builder builder;
  private final PointF touchOffset = new PointF();

  private boolean longPressed;
  private boolean dragged;

  private DragTouchListener(Builder builder) {
    this.builder = builder;
  }

  public static Builder builderFor(Dialog dialog) {
    return new Builder(dialog.getWindow());
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public final boolean onTouch(View v, MotionEvent event) {
    // Without a window the event is not consumed and the view handles it normally.
    if (builder.window == null) {
      return false;
    }
    long pressDuration = event.getEventTime() - event.getDownTime();
    if (pressDuration > LONG_PRESS_TIMEOUT) {
      longPressed = true;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        WindowManager.LayoutParams params = builder.window.getAttributes();
        // Offset of the finger from the window origin, e.g. raw x 300 with window x 100 gives 200,
        // so a later move to raw x 350 places the window at 150 and the finger keeps its spot on
        // the window.
        touchOffset.x = event.getRawX() - params.x;
        touchOffset.y = event.getRawY() - params.y;
        break;

      case MotionEvent.ACTION_MOVE:
        if (longPressed) {
          moveWindow(v, (int) (event.getRawX() - touchOffset.x), (int) (event.getRawY() - touchOffset.y));
        }
        break;

      case MotionEvent.ACTION_UP:
        // A quick tap, or a long press that never moved, counts as a click.
        if (!dragged && builder.clickListener != null) {
          builder.clickListener.onClick(v);
        }
        longPressed = false;
        dragged = false;
        break;

      case MotionEvent.ACTION_CANCEL:
        // A cancelled gesture clicks nothing but clears its state like a release.
        longPressed = false;
        dragged = false;
        break;
    }
    // Consuming every event keeps the view's own touch handling from running, which is why the
    // click listener is called by hand above.
    return true;
  }

  private void moveWindow(View view, int newX, int newY) {
    Point movedPosition = clampPosition(view, newX, newY);
    applyPosition(movedPosition);
    dragged = true;
  }

  private void applyPosition(Point position) {
    WindowManager.LayoutParams params = builder.window.getAttributes();
    // Only axes enabled on the Builder change; both start enabled.
    if (builder.moveX) {
      params.x = position.x;
    }
    if (builder.moveY) {
      params.y = position.y;
    }
    builder.window.getWindowManager().updateViewLayout(builder.window.getDecorView(), params);
  }

  private Point clampPosition(View view, int x, int y) {
    // A margin of zero turns clamping off. Otherwise, with a 1080-wide screen, a 200-wide view and
    // margin 20, x is held between 20 and 1080 - 220 = 860.
    if (builder.margin == 0) {
      return new Point(x, y);
    }
    int maxX = G.sdkSize().getScreenSize().x - (view.getWidth() + builder.margin);
    int maxY = G.sdkSize().getScreenSize().y - (view.getHeight() + builder.margin);
    int clampedX = Math.min(Math.max(x, builder.margin), maxX);
    int clampedY = Math.min(Math.max(y, builder.margin), maxY);
    return new Point(clampedX, clampedY);
  }

  public static class Builder {

    private final Window window;
    private View.OnClickListener clickListener;
    private int margin;

    private boolean moveX = true;
    private boolean moveY = true;

    private Builder(Window window) {
      this.window = window;
    }

    public Builder setMargin(int margin) {
      this.margin = margin;
      return this;
    }

    public Builder setOnClickListener(View.OnClickListener clickListener) {
      this.clickListener = clickListener;
      return this;
    }

    public void attachTo(View view) {
      if (window == null || view == null) {
        return;
      }
      DragTouchListener touchListener = new DragTouchListener(this);
      view.setOnTouchListener(touchListener);
    }
  }
}
