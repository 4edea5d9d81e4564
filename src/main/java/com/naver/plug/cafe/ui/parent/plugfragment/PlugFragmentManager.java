/*
 * Keeps one shared registry of screens keyed by tag, the dialogs that own some of them, and a back
 * stack of tags. Transactions queue add and back-stack steps that run only on commit, in the order
 * queued, and each add first removes any screen under the same tag. Removing a tag clears it from
 * all three places and dismisses its dialog. It then recursively removes every registered screen
 * whose view sits inside the removed one, and detaches the removed screen last. popBackStack
 * removes whichever tag was pushed last.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.naver.plug.ui.base.FragmentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds tagged screens into a window of their own over the host activity or into a container of
 * another screen, keeps a back stack of tags, and finds and removes screens by tag. Removing a
 * screen also removes the screens inside it.
 */
public class PlugFragmentManager {
    private static final PlugFragmentManager INSTANCE = new PlugFragmentManager();

    /**
     * Insertion-ordered so getTags reports screens in the order they were added; re-adding a tag
     * removes it first, so it moves to the end.
     */
    private final Map<String, FragmentView> fragments = new LinkedHashMap<>();
    private final List<String> backStack = new ArrayList<>();
    /**
     * Only screens added through the two-argument add, each in a window of its own, have an entry
     * here.
     */
    private final Map<String, Dialog> dialogs = new HashMap<>();

    public static PlugFragmentManager getInstance() {
        return INSTANCE;
    }

    public Transaction beginTransaction() {
        return new Transaction();
    }

    public FragmentView findFragmentByTag(String tag) {
        return fragments.get(tag);
    }

    /**
     * The window of a screen added with no parent screen, or null.
     */
    public Window getWindow(String tag) {
        return dialogs.containsKey(tag) ? dialogs.get(tag).getWindow() : null;
    }

    /**
     * The tags of the shown screens, in the order they were added.
     */
    public List<String> getTags() {
        // A copy, so callers, and removeByTag itself, may change the registry while iterating over
        // it.
        return new ArrayList<>(fragments.keySet());
    }

    public void removeByTag(String tag) {
        FragmentView fragment = fragments.remove(tag);
        // List.remove(Object) drops only the first occurrence, so a tag pushed twice keeps one
        // entry.
        backStack.remove(tag);
        Dialog dialog = dialogs.remove(tag);
        if (dialog != null) {
            dialog.dismiss();
        }
        // A tag that never had a screen still has its stack entry and dialog cleared above.
        if (fragment == null) {
            return;
        }
        // Iterates a copy because the recursive calls remove entries; inner screens go before the
        // outer one is detached, while its view still anchors their parent chain for the ancestry
        // check.
        for (String inner : getTags()) {
            FragmentView view = fragments.get(inner);
            if (view != null && isInside(view.getView(), fragment.getView())) {
                removeByTag(inner);
            }
        }
        fragment.detach();
    }

    /**
     * Removes the screen added last to the back stack. Returns false when the stack is empty.
     */
    public boolean popBackStack() {
        if (backStack.isEmpty()) {
            return false;
        }
        // Also removes every screen nested in the top one, with its own stack entry, so the stack
        // shrinks by at least one.
        removeByTag(backStack.get(backStack.size() - 1));
        return true;
    }

    /**
     * Starts from the view's parent, so a view is never inside itself.
     */
    private static boolean isInside(View view, View ancestor) {
        if (view == null || ancestor == null) {
            return false;
        }
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    public class Transaction {
        /**
         * Queued steps; nothing in the registry changes until commit.
         */
        private final List<Runnable> operations = new ArrayList<>();

        /**
         * Into a window of its own over the screen's activity: full screen, see-through, with no
         * title and no dim. Back that no screen takes goes on to the activity.
         */
        public Transaction add(FragmentView fragment, String tag) {
            // The screen's context must be an Activity, or this cast throws.
            Activity activity = (Activity) fragment.getContext();
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
                @Override
                public void onBackPressed() {
                    activity.onBackPressed();
                }
            };
            // Without the dim flag, the host shows through around the screen unchanged.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The attach step queued here removes any earlier screen under the tag, so an older
            // dialog with that tag is dismissed before the step below stores and shows the new
            // one.
            add(fragment, tag, dialog.findViewById(android.R.id.content), android.R.id.content);
            operations.add(() -> {
                dialogs.put(tag, dialog);
                dialog.show();
            });
            return this;
        }

        /**
         * A screen already under the tag is removed first.
         */
        public Transaction add(FragmentView fragment, String tag, ViewGroup container, int containerId) {
            operations.add(() -> {
                // Replacing a tag therefore also tears down the old screen's nested screens and
                // drops its stack entry.
                removeByTag(tag);
                fragment.attach(container.findViewById(containerId));
                fragments.put(tag, fragment);
            });
            return this;
        }

        public Transaction add(FragmentView fragment, String tag, FragmentView parent, int containerId) {
            // The parent's view is read now, not at commit, so it must already exist and be a
            // ViewGroup.
            return add(fragment, tag, (ViewGroup) parent.getView(), containerId);
        }

        public Transaction addToBackStack(String tag) {
            // Queued like the adds, so the push happens in order with the steps around it.
            operations.add(() -> backStack.add(tag));
            return this;
        }

        public void commit() {
            // Each step runs once per commit, in queue order; committing the same transaction
            // again runs every step again.
            for (Runnable operation : operations) {
                operation.run();
            }
        }
    }
}
