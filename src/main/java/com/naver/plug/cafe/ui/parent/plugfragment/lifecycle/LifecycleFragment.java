/*
 * Forwards each lifecycle callback of the activity it is added to into a handler built on attach.
 * Every other callback uses that handler, so they all rely on onAttach having run first, which the
 * fragment lifecycle provides.
 */
package com.naver.plug.cafe.ui.parent.plugfragment.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

/**
 * A view-less fragment that G adds to the host activity; it hands the activity's callbacks to a
 * FragmentLifecycleHandler.
 */
public class LifecycleFragment extends Fragment {
    private FragmentLifecycleCallbacks callbacks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new handler for each attach, bound to the attaching activity, so a re-attached
        // fragment never keeps a handler for an earlier activity.
        callbacks = new FragmentLifecycleHandler(activity);
        callbacks.onAttach();
    }

    @Override
    public void onStart() {
        super.onStart();
        callbacks.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        callbacks.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        callbacks.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callbacks.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result callbacks skip super and go straight to the handler.
        callbacks.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        callbacks.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        callbacks.onTrimMemory(level);
    }
}
