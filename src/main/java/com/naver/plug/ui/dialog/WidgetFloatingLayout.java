/*
 * Keeps one small, undimmed dialog in the top-start corner that shows the app name in the SDK
 * theme colour. show does nothing while it is already showing, and a click closes it and reopens
 * the SDK panel through SdkController.
 */
package com.naver.plug.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.parent.drag.DragTouchListener;
import com.naver.plug.cafe.ui.sdk.SdkController;

/**
 * The floating widget: a small window over the game with the SDK's name while the panel is away.
 * The game keeps its touches and keys; a click on the widget opens the panel again, and after a
 * long press the widget drags its window.
 */
public class WidgetFloatingLayout {
    /**
     * Kept after dismissal; isWidgetShown then reports false and the next show builds a new
     * dialog.
     */
    private static Dialog dialog;

    public static boolean isWidgetShown() {
        return dialog != null && dialog.isShowing();
    }

    public static void show(Context context) {
        if (isWidgetShown()) {
            return;
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView icon = new TextView(context);
        icon.setText(R.string.app_name);
        icon.setTextColor(Color.WHITE);
        int padding = G.sdkSize().scale(12);
        icon.setPadding(padding, padding, padding, padding);
        G.sdkTheme().applyColor(icon, true);
        dialog.setContentView(icon);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.START);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // NOT_TOUCH_MODAL lets touches outside the widget reach the windows behind it, and
        // NOT_FOCUSABLE leaves key input to them.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        DragTouchListener.builderFor(dialog).setMargin(G.sdkSize().scale(8)).setOnClickListener(view -> {
            dialog.dismiss();
            // Reopens the panel with G's context rather than the context given to show.
            SdkController.show(G.getContext(), null);
        }).attachTo(icon);
        dialog.show();
    }
}
