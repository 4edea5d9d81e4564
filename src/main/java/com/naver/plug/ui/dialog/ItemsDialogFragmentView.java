/*
 * A single-choice list dialog added to PlugFragmentManager under its tag and removed by that same
 * tag. The title shows the icon on its left, and the selected row starts checked. A row tap closes
 * the dialog and then applies the choice to the global configuration and the SDK controller.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.MootRequests;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.sdk.SdkController;
import com.naver.plug.moot.model.lounge.Lounge;
import com.naver.plug.ui.base.FragmentView;

import java.util.List;

/**
 * The channels dialog over the panel: one row per lounge the channels request answered, then the
 * cafe entry. Picking a row makes it the current channel; a tap beside the box closes it.
 */
public class ItemsDialogFragmentView extends FragmentView {
    private final String tag;
    private final String title;
    private final List<String> items;
    private final int selected;
    private final Drawable icon;

    private ItemsDialogFragmentView(Context context, String tag, String title, List<String> items, int selected, Drawable icon) {
        super(context);
        this.tag = tag;
        this.title = title;
        this.items = items;
        this.selected = selected;
        this.icon = icon;
    }

    public static void show(Context context, String tag, String title, List<String> items, int selected, Drawable icon) {
        // The tag names the dialog both here and in close, so it must be unique among the
        // manager's screens.
        PlugFragmentManager.getInstance().beginTransaction()
                .add(new ItemsDialogFragmentView(context, tag, title, items, selected, icon), tag).commit();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.items_dialog, container, false);
        TextView titleView = view.findViewById(R.id.items_title);
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        ListView list = view.findViewById(R.id.items_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        // Single-choice mode is what lets setItemChecked show the selected row as checked.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // An out-of-range selected index leaves no row checked.
        list.setItemChecked(selected, true);
        list.setOnItemClickListener((parent, row, position, id) -> {
            // The dialog is removed before the choice takes effect, so the channel update runs
            // with the dialog gone.
            close();
            pick(position);
        });
        // Row taps are handled by the list, so this listener on the root only fires for taps
        // outside the rows.
        view.setOnClickListener(v -> close());
        return view;
    }

    private void close() {
        PlugFragmentManager.getInstance().removeByTag(tag);
    }

    /**
     * Reads the lounges from the last channels request rather than from items, so items must list
     * those lounges in the same order before the cafe entry.
     */
    private static void pick(int position) {
        List<Lounge> lounges = MootRequests.forMootChannelsRequest.lounges;
        // For example, with three lounges, positions 0 to 2 pick a lounge and position 3 picks the
        // cafe entry.
        if (position < lounges.size()) {
            G.configure().loungeNo = lounges.get(position).loungeNo;
            SdkController.updateChannel(lounges.get(position));
        } else {
            // -1 marks the cafe as the current channel in place of a lounge number.
            G.configure().loungeNo = -1;
            SdkController.showDefaultChannelName();
        }
    }
}
