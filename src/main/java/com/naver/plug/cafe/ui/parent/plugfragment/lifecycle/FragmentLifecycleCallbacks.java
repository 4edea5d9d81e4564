/*
 * Lists the host activity events that a lifecycle listener receives, one method each, including
 * activity and permission results and memory-trim levels.
 */
package com.naver.plug.cafe.ui.parent.plugfragment.lifecycle;

import android.content.Intent;

/**
 * The host activity's lifecycle, as the SDK hears it through its LifecycleFragment.
 */
public interface FragmentLifecycleCallbacks {
    void onAttach();

    void onStart();

    void onStop();

    void onResume();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onTrimMemory(int level);
}
