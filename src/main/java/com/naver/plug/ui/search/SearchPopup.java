package com.naver.plug.ui.search;

import android.app.AlertDialog;
import android.content.Context;

import com.naver.plug.core.pair.Pair;

import java.util.List;

/**
 * The search screen's menus: a titled list of labels, each a Pair of its label and the Runnable
 * that a pick runs.
 */
public class SearchPopup {
    private final Context context;

    public SearchPopup(Context context) {
        this.context = context;
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public void showMenu(String title, List<Pair> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (String) items.get(i).first;
        }
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(labels, (dialog, which) -> ((Runnable) items.get(which).second).run()).show();
    }
}
