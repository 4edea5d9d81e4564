/*
 * Builds an AlertDialog whose title comes from titleId and whose message formats the number stored
 * in the fragment arguments. The negative button records the current time in PrefUtils under
 * "popup" plus the number, e.g. "popup3", and the positive button only closes the dialog.
 */
package com.naver.plug.ui.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.PrefUtils;

/**
 * A numbered notice with a "hide for today" choice, which stores "popup" + number with the time.
 * TipDialog and PromoDialog are the same with their own titles.
 */
public class PopupDialog extends DialogFragment {
    public static PopupDialog newInstance(int number) {
        return withNumber(new PopupDialog(), number);
    }

    /**
     * Generic so each subclass's newInstance gets back its own type; storing the number as an
     * argument lets onCreateDialog read it again when the fragment is recreated.
     */
    static <T extends PopupDialog> T withNumber(T dialog, int number) {
        Bundle arguments = new Bundle();
        arguments.putInt("number", number);
        dialog.setArguments(arguments);
        return dialog;
    }

    int titleId() {
        return R.string.popup_title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int number = getArguments().getInt("number");
        return new AlertDialog.Builder(getActivity())
                .setTitle(titleId())
                .setMessage(getString(R.string.popup_message, number))
                .setPositiveButton(R.string.popup_close, null)
                .setNegativeButton(R.string.popup_hide_today, (dialog, which) ->
                        PrefUtils.putLong(getActivity(), "popup" + number, System.currentTimeMillis()))
                .create();
    }
}
