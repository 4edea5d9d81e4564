package com.naver.plug.cafe.ui.parent.plugfragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.naver.plug.ui.base.FragmentView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds tagged screens into the host activity's content view or into a container of another
 * screen, keeps a back stack of tags, and finds and removes screens by tag. Removing a screen also
 * removes the screens inside it.
 */
public class PlugFragmentManager {
    private static final PlugFragmentManager INSTANCE = new PlugFragmentManager();

    private final Map<String, FragmentView> fragments = new LinkedHashMap<>();
    private final List<String> backStack = new ArrayList<>();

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
     * The tags of the shown screens, in the order they were added.
     */
    public List<String> getTags() {
        return new ArrayList<>(fragments.keySet());
    }

    public void removeByTag(String tag) {
        FragmentView fragment = fragments.remove(tag);
        backStack.remove(tag);
        if (fragment == null) {
            return;
        }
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
        removeByTag(backStack.get(backStack.size() - 1));
        return true;
    }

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
        private final List<Runnable> operations = new ArrayList<>();

        /**
         * Into the content view of the screen's activity.
         */
        public Transaction add(FragmentView fragment, String tag) {
            return add(fragment, tag, (ViewGroup) ((Activity) fragment.getContext()).findViewById(android.R.id.content),
                    android.R.id.content);
        }

        public Transaction add(FragmentView fragment, String tag, ViewGroup container, int containerId) {
            operations.add(() -> {
                fragment.attach((ViewGroup) container.findViewById(containerId));
                fragments.put(tag, fragment);
            });
            return this;
        }

        public Transaction add(FragmentView fragment, String tag, FragmentView parent, int containerId) {
            return add(fragment, tag, (ViewGroup) parent.getView(), containerId);
        }

        public Transaction addToBackStack(String tag) {
            operations.add(() -> backStack.add(tag));
            return this;
        }

        public void commit() {
            for (Runnable operation : operations) {
                operation.run();
            }
        }
    }
}
