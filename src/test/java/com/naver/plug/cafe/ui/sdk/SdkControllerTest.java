package com.naver.plug.cafe.ui.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.naver.glink.android.sdk.Callbacks;
import com.naver.glink.android.sdk.Configuration;
import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkTest;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.events.ActivityResultEvent;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.events.PermissionResultEvent;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.cafe.util.CoverUrlHolder;
import com.naver.plug.cafe.util.PrefUtils;
import com.naver.plug.cafe.util.bus.PlugBus;
import com.naver.plug.core.PlugCore;
import com.naver.plug.ui.dialog.WidgetFloatingLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import signin.SignIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SdkControllerTest extends SdkTest {
    public static class Host extends Activity {
        final List<MotionEvent> touches = new ArrayList<>();

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            touches.add(MotionEvent.obtain(event));
            return true;
        }
    }

    private ActivityController<Host> controller;
    private Host activity;
    private final List<Object> heard = new ArrayList<>();
    private final PlugBus.Subscriber<Object> subscriber = heard::add;

    @Before
    public void host() {
        controller = Robolectric.buildActivity(Host.class).setup();
        activity = controller.get();
        PlugBus.register(Object.class, subscriber);
        Callbacks.setOnSdkStartedListener(() -> heard.add("started"));
        Callbacks.setOnSdkStoppedListener(() -> heard.add("stopped"));
    }

    @After
    public void clear() {
        PlugBus.unregister(subscriber);
        Callbacks.setOnSdkStartedListener(null);
        Callbacks.setOnSdkStoppedListener(null);
        PrefUtils.get(activity).edit().clear().commit();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static void touch(View view, int action, long time, float at) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, at, at, 0));
    }

    @Test
    public void startShowsThePanelWithToolbarAndTabs() {
        assertFalse(SdkController.isCollapsed());
        G.configure().phase = Configuration.Phase.STAGE;
        G.configure().global = true;
        Glink.start(activity);
        G.configure().global = false;
        assertEquals("V1.0-S", text(R.id.version));
        assertEquals("Plug info", text(R.id.cafe_info));
        assertEquals(View.VISIBLE, view(R.id.channel_name).getVisibility());
        assertEquals(5, ((ViewGroup) view(R.id.tab_bar)).getChildCount());
        assertEquals(Tab.Type.BANNERS, TabNavigator.getSelectedTabType());
        assertEquals(Arrays.asList("started"), heard);
        Object main = SdkController.getMainView();
        Glink.start(activity);
        SdkController.show(activity, new StartTo(Tab.Type.SEARCH));
        assertSame(main, SdkController.getMainView());
        assertEquals(Tab.Type.SEARCH, TabNavigator.getSelectedTabType());
    }

    @Test
    public void withThePreferencesOffTheirControlsHide() {
        PrefUtils.get(activity).edit().putBoolean(PrefUtils.COLLAPSE_ENABLED, false)
                .putBoolean(PrefUtils.CHANNEL_SELECTABLE, false).putBoolean(PrefUtils.TRANSPARENCY_ENABLED, false).commit();
        Glink.start(activity);
        assertEquals(View.GONE, view(R.id.collapse).getVisibility());
        assertEquals(View.GONE, view(R.id.channel_name).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.transparent_seekbar).getVisibility());
        assertEquals(1f, view(R.id.transparent_glink).getAlpha(), 0);
        assertFalse(view(R.id.plug_view).isEnabled());
    }

    @Test
    public void closeStopsTheSdkAndNothingStopsWithoutAPanel() {
        Glink.start(activity);
        view(R.id.close).performClick();
        assertFalse(G.isShowSdk());
        assertEquals("stopped", heard.get(1));
        assertTrue(heard.get(2) instanceof G.GlinkStopEvent);
        await(() -> server.statCodes.contains("GSP") && server.logs.size() == 2);
        Set<Object> logged = new HashSet<>();
        server.logs.forEach(log -> logged.add(log.get("classifier")));
        assertEquals(new HashSet<>(Arrays.asList("close", "sdk_end")), logged);
        G.stop(activity);
        assertEquals(3, heard.size());
    }

    @Test
    public void collapseSwapsThePanelForADraggableWidget() {
        Glink.start(activity);
        view(R.id.collapse).performClick();
        assertFalse(G.isShowSdk());
        assertTrue(WidgetFloatingLayout.isWidgetShown());
        View icon = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        touch(icon, MotionEvent.ACTION_DOWN, 0, 10);
        touch(icon, MotionEvent.ACTION_UP, 100, 10);
        assertTrue(G.isShowSdk());
        assertFalse(WidgetFloatingLayout.isWidgetShown());

        view(R.id.collapse).performClick();
        Dialog widget = ShadowDialog.getLatestDialog();
        icon = ((ViewGroup) widget.findViewById(android.R.id.content)).getChildAt(0);
        WindowManager.LayoutParams params = widget.getWindow().getAttributes();
        Point screen = G.sdkSize().getScreenSize();
        int margin = G.sdkSize().scale(8);
        touch(icon, MotionEvent.ACTION_DOWN, 0, 50);
        touch(icon, MotionEvent.ACTION_MOVE, 300, 5000);
        assertEquals(screen.x - icon.getWidth() - margin, params.x);
        assertEquals(screen.y - icon.getHeight() - margin, params.y);
        touch(icon, MotionEvent.ACTION_MOVE, 350, -100);
        assertEquals(margin, params.x);
        touch(icon, MotionEvent.ACTION_UP, 400, -100);
        assertFalse(G.isShowSdk());
        widget.dismiss();
    }

    @Test
    public void theInfoLabelOpensTheInfoScreenAndBackClosesIt() {
        Glink.start(activity);
        assertEquals("Cafe info", text(R.id.cafe_info));
        view(R.id.cafe_info).performClick();
        assertNotNull(PlugFragmentManager.getInstance().findFragmentByTag("plug.sdk.child.cafeInfo"));
        await(() -> view(R.id.glink).getWidth() > 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(PlugFragmentManager.getInstance().findFragmentByTag("plug.sdk.child.cafeInfo"));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(G.isShowSdk());
    }

    @Test
    public void theSeekBarSetsTheAlphaAndPassesTouchesToTheGame() {
        Glink.start(activity);
        SeekBar bar = (SeekBar) view(R.id.transparent_seekbar);
        View glink = view(R.id.transparent_glink);
        View plug = view(R.id.plug_view);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, plug.getVisibility());
        bar.setProgress(50);
        assertEquals(127 / 255f, glink.getAlpha(), 0.001);
        assertTrue(plug.isClickable());
        assertEquals(View.VISIBLE, plug.getVisibility());
        bar.setProgress(3);
        assertEquals(10, bar.getProgress());
        assertEquals(25 / 255f, glink.getAlpha(), 0.001);

        plug.layout(40, 30, 140, 130);
        int[] at = new int[2];
        plug.getLocationOnScreen(at);
        touch(plug, MotionEvent.ACTION_DOWN, 0, 5);
        await(() -> !activity.touches.isEmpty());
        assertEquals(5 + at[0], activity.touches.get(0).getX(), 0.01);
        assertEquals(5 + at[1], activity.touches.get(0).getY(), 0.01);

        bar.setProgress(100);
        assertFalse(plug.isClickable());
        assertEquals(View.GONE, plug.getVisibility());
    }

    @Test
    public void theLifecycleFragmentRelaysResultsResumeAndDestroy() {
        Glink.start(activity);
        android.app.Fragment relay = activity.getFragmentManager().findFragmentByTag("plug.sdk.lifecycle");
        relay.onActivityResult(7, Activity.RESULT_OK, null);
        relay.onRequestPermissionsResult(8, new String[]{"p"}, new int[]{0});
        assertEquals(7, ((ActivityResultEvent) heard.get(1)).requestCode);
        assertEquals(8, ((PermissionResultEvent) heard.get(2)).requestCode);

        SdkController.setCollapsed(true);
        G.startWidget(activity);
        controller.pause().resume();
        assertFalse(G.isShowSdk());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(WidgetFloatingLayout.isWidgetShown());
        ShadowDialog.getLatestDialog().dismiss();

        Glink.start(activity);
        controller.pause().stop().destroy();
        assertFalse(G.isShowSdk());
        assertEquals("stopped", heard.get(heard.size() - 2));
    }

    private ListView openChannels() {
        view(R.id.channel_name).performClick();
        await(() -> view(R.id.items_list) != null);
        return (ListView) view(R.id.items_list);
    }

    @Test
    public void theChannelNameSwitchesBetweenLoungesAndTheCafe() {
        Glink.start(activity);
        ListView list = openChannels();
        assertEquals(3, list.getCount());
        assertEquals("한국어 - cafe", list.getItemAtPosition(2));
        assertEquals(2, list.getCheckedItemPosition());
        list.performItemClick(null, 0, 0);
        assertNull(view(R.id.items_list));
        assertEquals(1, G.configure().loungeNo);
        assertEquals("English", text(R.id.channel_name));
        assertEquals(View.GONE, view(R.id.channel_cafe_icon).getVisibility());
        assertEquals(server.url() + "/files/cover_en.png", CoverUrlHolder.getInstance().getCoverUrl());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list = openChannels();
        assertEquals(0, list.getCheckedItemPosition());
        list.performItemClick(null, 2, 2);
        assertEquals(-1, G.configure().loungeNo);
        assertEquals("한국어", text(R.id.channel_name));
        assertEquals(View.VISIBLE, view(R.id.channel_cafe_icon).getVisibility());
    }

    @Test
    public void popupDialogsShowUnlessHiddenToday() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        Glink.start(activity);
        SdkController.showPopupDialog(activity, 12);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(popup).getTitle());
        popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DateUtils.isToday(PrefUtils.getLong(activity, "popup12")));
        SdkController.showTipDialog(activity, 12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        PrefUtils.putLong(activity, "popup12", System.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS);
        SdkController.showPromoDialog(activity, 12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Promotion", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void panelCallsChangeThePanelOnlyWhenOneIsShown() {
        SdkController.setCollapsed(true);
        SdkController.showCustomView(new View(activity), null);
        SdkController.clearCustomView();
        SdkController.setFullscreenVideoView(null);
        SdkController.showBlackOverlay();
        SdkController.hideBlackOverlay();
        assertFalse(SdkController.isCollapsed());

        Glink.start(activity);
        SdkController.setCollapsed(true);
        assertTrue(SdkController.isCollapsed());
        View custom = new View(activity);
        boolean[] hidden = {false};
        SdkController.showCustomView(custom, () -> hidden[0] = true);
        View fullscreen = view(R.id.fullscreen_view);
        assertSame(fullscreen, custom.getParent());
        assertEquals(View.VISIBLE, fullscreen.getVisibility());
        SdkController.clearCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.GONE, fullscreen.getVisibility());
        PlugVideoView video = new PlugVideoView(activity);
        SdkController.setFullscreenVideoView(video);
        assertSame(fullscreen, video.getParent());
        SdkController.showBlackOverlay();
        assertEquals(View.VISIBLE, view(R.id.black_overlay_for_video_viewer).getVisibility());
        SdkController.hideBlackOverlay();
        assertEquals(View.GONE, view(R.id.black_overlay_for_video_viewer).getVisibility());
    }

    @Test
    public void plugCoreCallsReachTheSdkHost() {
        Glink.start(activity);
        assertEquals("GlinkSDK/1.0", PlugCore.getUserAgent());
        assertEquals("Not connected to the network.", PlugCore.getNotConnectedMessage());
        List<Boolean> results = new ArrayList<>();
        PlugCore.login(activity, "u1", results::add);
        assertEquals(Arrays.asList(true), results);
        assertEquals("u1", SignIn.getUserId());
        PlugCore.logout(activity);
        assertNull(SignIn.getUserId());
        PlugCore.showProgress("a");
        PlugCore.showProgress("b");
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(2, shown.size());
        PlugCore.dismissProgress("a");
        assertFalse(shown.get(0).isShowing());
        assertTrue(shown.get(1).isShowing());
        PlugCore.dismissAllProgress();
        assertFalse(shown.get(1).isShowing());
        PlugCore.confirm(activity, "Sure?");
        assertEquals("Sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
