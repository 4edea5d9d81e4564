/*
 * Keeps the SDK's process-wide state in statics: the host context saved by init, the single
 * Configuration, and answers derived from them such as phase, channel and orientation. init must
 * run before anything that reads the context (getContext, getString, isLandscape, isPortrait,
 * DisplayConfig's metrics), since context is set only there and those calls throw
 * NullPointerException before it. stop closes the panel through SdkController and can remove the
 * lifecycle fragment that init added.
 */
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.naver.plug.cafe.configure.DisplayConfig;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.parent.plugfragment.lifecycle.LifecycleFragment;
import com.naver.plug.cafe.ui.sdk.SdkController;
import com.naver.plug.cafe.util.PlugCoreHost;
import com.naver.plug.core.PlugCore;
import com.naver.plug.ui.dialog.WidgetFloatingLayout;

/**
 * The SDK's shared state: the host's context, the configuration and what is derived from them.
 */
public class G {
    private static final Configuration CONFIGURATION = new Configuration();
    public static final String LIFECYCLE_TAG = "plug.sdk.lifecycle";
    private static Context context;

    /**
     * Sets the SDK up on the host's context; an activity also gets the fragment that relays its
     * lifecycle.
     */
    public static void init(Context hostContext) {
        // Replaced on every call, so a later init moves the SDK to the new context.
        context = hostContext;
        PlugCore.setHost(new PlugCoreHost());
        if (hostContext instanceof Activity) {
            FragmentManager manager = ((Activity) hostContext).getFragmentManager();
            // Runs pending transactions first, so that a fragment added but not yet committed is
            // found and not added twice.
            manager.executePendingTransactions();
            if (manager.findFragmentByTag(LIFECYCLE_TAG) == null) {
                // commitAllowingStateLoss lets the add go through even after the activity saved
                // its state, where commit would throw IllegalStateException.
                manager.beginTransaction().add(new LifecycleFragment(), LIFECYCLE_TAG).commitAllowingStateLoss();
                // Attaches the fragment now rather than on a later main-loop pass.
                manager.executePendingTransactions();
            }
        }
    }

    public static void startWidget(Context context) {
        WidgetFloatingLayout.show(context);
    }

    /**
     * Stops the SDK: the panel closes without the widget, and the activity loses the lifecycle
     * fragment.
     */
    public static void stop(Context context) {
        // A non-activity context becomes null, and removeLifecycleFragment then does nothing.
        stop(context instanceof Activity ? (Activity) context : null, true);
    }

    /**
     * Closes the panel without the widget. The lifecycle fragment is removed only when asked (a
     * destroyed activity takes it along).
     */
    public static void stop(Activity activity, boolean removeLifecycleFragment) {
        SdkController.stopSdk(false);
        if (removeLifecycleFragment) {
            removeLifecycleFragment(activity);
        }
    }

    public static void removeLifecycleFragment(Activity activity) {
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(LIFECYCLE_TAG);
        if (fragment != null) {
            // Nothing is removed when no fragment carries the tag, so repeated stops do nothing
            // more; the removal is committed but not executed here.
            activity.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Configuration configure() {
        return CONFIGURATION;
    }

    public static boolean isReal() {
        return CONFIGURATION.phase == Configuration.Phase.REAL;
    }

    public static boolean isStage() {
        return CONFIGURATION.phase == Configuration.Phase.STAGE;
    }

    public static boolean isDev() {
        return CONFIGURATION.phase == Configuration.Phase.DEV;
    }

    /**
     * The current channel is the cafe: the cafe is enabled and no lounge is chosen.
     */
    public static boolean isLocal() {
        // Example: cafe enabled and loungeNo -1 gives true; loungeNo 5 or a disabled cafe gives
        // false.
        return CONFIGURATION.isCafeEnabled() && CONFIGURATION.getLoungeNo() == -1;
    }

    public static boolean isGlobal() {
        return CONFIGURATION.global;
    }

    public static boolean isGame() {
        return CONFIGURATION.game;
    }

    public static boolean isServiceWindow(Context context) {
        return CONFIGURATION.serviceWindow;
    }

    public static boolean isSamsungGameTools() {
        return CONFIGURATION.samsungGameTools;
    }

    public static boolean isSupportTranslation() {
        return CONFIGURATION.supportTranslation;
    }

    public static boolean isShowSdk() {
        // True while the main panel fragment is registered with PlugFragmentManager.
        return PlugFragmentManager.getInstance().findFragmentByTag("plug.sdk.main") != null;
    }

    public static boolean isLandscape() {
        // Neither isLandscape nor isPortrait is true for an undefined orientation.
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }

    public static String getString(int id, Object... args) {
        // Formats the resource string with args through the saved context.
        return context.getString(id, args);
    }

    public static DisplayConfig sdkTheme() {
        return DisplayConfig.getInstance();
    }

    public static DisplayConfig sdkSize() {
        return DisplayConfig.getInstance();
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // A thread without a looper has myLooper() null, which never equals the main looper, so
        // the runnable is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A new Handler is made on each call; the runnable runs on a later main-loop pass, so
            // it has not run when this returns.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Posted on PlugBus when the SDK stops.
     */
    public static class GlinkStopEvent {
    }
}
