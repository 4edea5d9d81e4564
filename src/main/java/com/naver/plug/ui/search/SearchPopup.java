/*
 * Lists the first value of each pair as a dialog row, in list order, and on a tap runs the
 * Runnable of the pair at that row.
 */
package com.naver.plug.ui.search;

import android.app.AlertDialog;
import android.content.Context;

import com.naver.plug.core.pair.Pair;

import java.util.List;

/**
 * A titled menu of Pairs (label, Runnable): a pick runs its Runnable.
 */
public class SearchPopup {
    private final Context context;

    public SearchPopup(Context context) {
        this.context = context;
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public void showMenu(String title, List<Pair<String, Runnable>> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = items.get(i).first;
        }
        // The tapped row index matches items because labels was filled in the same order, and
        // items is read again at tap time.
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(labels, (dialog, which) -> items.get(which).second.run()).show();
    }
}
