/*
 * Reacts to the lifecycle callbacks of a host fragment tied to one activity, held through a weak
 * reference so the handler does not keep the activity alive. Stop and destroy tear down SDK state,
 * and resume stops a collapsed SDK while the floating widget is shown. Activity and permission
 * results are posted on PlugBus as events for whichever screen subscribes.
 */
package com.naver.plug.cafe.ui.parent.plugfragment.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.naver.glink.android.sdk.G;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.events.ActivityResultEvent;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.events.PermissionResultEvent;
import com.naver.plug.cafe.ui.sdk.SdkController;
import com.naver.plug.cafe.util.bus.PlugBus;
import com.naver.plug.ui.dialog.WidgetFloatingLayout;

import java.lang.ref.WeakReference;

public class FragmentLifecycleHandler implements FragmentLifecycleCallbacks {

  private WeakReference<Activity> activityRef;

  public FragmentLifecycleHandler(Activity activity) {
    activityRef = new WeakReference<>(activity);
  }

  @Override
  public void onAttach() {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
    // When G has no context, the activity's lifecycle fragment is removed; the weak reference may
    // already be cleared and pass null.
    if (G.getContext() == null) {
      G.removeLifecycleFragment(activityRef.get());
    }
  }

  @Override
  public void onResume() {
    if (G.getContext() == null) {
      return;
    }
    if (WidgetFloatingLayout.isWidgetShown() && G.isShowSdk() && SdkController.isCollapsed()) {
      SdkController.stopSdk(false);
    }
  }

  @Override
  public void onDestroy() {
    // Stops a shown SDK only while the activity is still reachable and G still has a context.
    if (activityRef != null && activityRef.get() != null) {
      if (G.getContext() == null) {
        return;
      }
      if (G.isShowSdk()) {
        G.stop(activityRef.get(), false);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    PlugBus.post(new ActivityResultEvent(requestCode, resultCode, data, null));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    PlugBus.post(new PermissionResultEvent(requestCode, permissions, grantResults));
  }

  @Override
  public void onTrimMemory(int level) {
  }
}
