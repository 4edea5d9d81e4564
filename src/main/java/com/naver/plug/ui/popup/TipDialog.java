/*
 * PopupDialog with the tip title: titleId is the only override, and newInstance reuses withNumber
 * for the number.
 */
package com.naver.plug.ui.popup;

import com.naver.glink.android.sdk.R;

/**
 * A numbered tip with a "hide for today" choice (see PopupDialog).
 */
public class TipDialog extends PopupDialog {
    public static TipDialog newInstance(int number) {
        return withNumber(new TipDialog(), number);
    }

    @Override
    int titleId() {
        return R.string.tip_title;
    }
}
