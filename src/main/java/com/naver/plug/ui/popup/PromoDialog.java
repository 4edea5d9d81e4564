/*
 * The same dialog as PopupDialog, with the same number argument and buttons; only titleId is
 * overridden, to give the promo title.
 */
package com.naver.plug.ui.popup;

import com.naver.glink.android.sdk.R;

/**
 * A numbered promo with a "hide for today" choice (see PopupDialog).
 */
public class PromoDialog extends PopupDialog {
    public static PromoDialog newInstance(int number) {
        return withNumber(new PromoDialog(), number);
    }

    @Override
    int titleId() {
        return R.string.promo_title;
    }
}
