/*
 * Runs the SDK panel inside a host activity that records the touches reaching the game underneath.
 * Each test starts the panel and drives it through its views, the key events, the floating widget
 * dialog and the static SdkController and PlugCore calls. The results are checked on views, the
 * event bus, the started and stopped callbacks, and the test server. Every bus event and both
 * callbacks append to one list, heard, so assertions can check their relative order. Bus and
 * callback registration happens before each test and is undone after it.
 */
package com.naver.plug.cafe.ui.sdk;

import android.app.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.naver.glink.android.sdk.*;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.events.*;
import com.naver.plug.cafe.ui.tabs.*;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.cafe.util.*;
import com.naver.plug.cafe.util.bus.PlugBus;
import com.naver.plug.ui.dialog.WidgetFloatingLayout;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import signin.SignIn;

import static android.view.MotionEvent.*;
import static com.naver.plug.cafe.ui.sdk.SdkController.*;
import static android.view.View.*;
import static com.naver.plug.core.PlugCore.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SdkControllerTest extends SdkTest {
  /**
   * The host's only view records each touch as its action followed by its integer y, and each
   * generic motion event as its action alone. Both list adds return true, so every event counts as
   * handled.
   */
  public static class Host extends Activity {
    List<Integer> touches = new ArrayList<>();
    protected void onCreate(android.os.Bundle state) {
      super.onCreate(state);
      setContentView(new View(this) {
        public boolean dispatchTouchEvent(MotionEvent event) {
          return touches.add(event.getAction()) && touches.add((int) event.getY());
        }

        public boolean dispatchGenericMotionEvent(MotionEvent event) {
          return touches.add(event.getAction());
        }
      });
    }
  }

  ActivityController<Host> controller;
  Host activity;
  List<Object> heard = new ArrayList<>();
  /**
   * Registered for Object, so it receives every event posted on the bus, in the same list as the
   * started and stopped markers.
   */
  PlugBus.Subscriber<Object> subscriber = heard::add;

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
    // Undoes the registration and the listeners, so a later test's events do not land in this
    // test's list.
    PlugBus.unregister(subscriber);
    Callbacks.setOnSdkStartedListener(null);
    Callbacks.setOnSdkStoppedListener(null);
  }

  /**
   * Searches the windows of all fragments, in tag order, and returns the first view with the id.
   * It returns null if none has it, and skips tags that have no window.
   */
  View view(int id) {
    PlugFragmentManager manager = PlugFragmentManager.getInstance();
    for (String tag : manager.getTags()) {
      View found = manager.getWindow(tag) != null ? manager.getWindow(tag).findViewById(id) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  int vis(int id) {
    return view(id).getVisibility();
  }

  String text(int id) {
    return ((TextView) view(id)).getText().toString();
  }

  /**
   * Uses the same value for x and y; the down time is 0 and the event time is the given value.
   */
  static void touch(View view, int action, long time, float at) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, at, at, 0));
  }

  /**
   * The floating widget is shown as a dialog, and its icon is the first child of the dialog's
   * content frame.
   */
  static View widgetIcon() {
    return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void start() {
    // Stage phase with global on yields the version label "V1.0-S". global is reset right after
    // start, so only the start-time setup sees it.
    G.configure().phase = Configuration.Phase.STAGE;
    G.configure().global = true;
    Glink.start(activity);
    G.configure().global = false;
    assertEquals("V1.0-S", text(R.id.version));
    assertEquals("Plug info", text(R.id.cafe_info));
    show(activity, new StartTo(Tab.Type.SEARCH));
    // Calling show on a panel that is already started does not fire the started listener a second
    // time.
    assertEquals(Arrays.asList("started"), heard);
    assertEquals(Tab.Type.SEARCH, TabNavigator.getSelectedTabType());
    view(R.id.cafe_info).performClick();
    List<String> tags = PlugFragmentManager.getInstance().getTags();
    assertTrue(tags.contains("plug.sdk.child.cafeInfo"));
    // Waits for layout before dispatching keys to the panel's root view.
    await(() -> view(R.id.glink).getWidth() > 0);
    KeyEvent back = new KeyEvent(ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    view(R.id.glink).getRootView().dispatchKeyEvent(back);
    // One back press pops exactly one fragment, the cafe-info child.
    assertEquals(tags.size() - 1, PlugFragmentManager.getInstance().getTags().size());
    view(R.id.glink).getRootView().dispatchKeyEvent(back);
    // A back press with no child left does not close the panel.
    assertTrue(G.isShowSdk());
  }

  @Test
  public void navigation() {
    Glink.start(activity);
    PlugFragmentManager manager = PlugFragmentManager.getInstance();
    view(R.id.tab_bar).findViewWithTag(Tab.Type.NOTICE).performClick();
    ListView notices = (ListView) manager.findFragmentByTag("plug.sdk.tab.NOTICE").getView();
    await(() -> notices.getCount() > 0);
    notices.performItemClick(null, 0, 0);
    view(R.id.tab_bar).findViewWithTag(Tab.Type.BANNERS).performClick();
    assertEquals(Tab.Type.BANNERS, TabNavigator.getSelectedTabType());
    // Switching tabs removes every child screen opened from the previous tab.
    assertFalse(manager.getTags().toString().contains("child"));
    view(R.id.cafe_info).performClick();
    // The two cafe-info clicks happen a second apart on the clock. After them and one back press,
    // glink_contents holds no child view.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    view(R.id.cafe_info).performClick();
    view(R.id.glink).getRootView().dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(0, ((ViewGroup) view(R.id.glink_contents)).getChildCount());
    G.stop(activity);
    // The provider is set after a stop and read at the next start, which builds a bar with one
    // tab.
    TabNavigator.setProvider(new TabsProvider.DefaultTabsProvider() {
      public List<Tab.Type> getTabTypes(boolean signOut) {
        return Arrays.asList(Tab.Type.PROFILE);
      }
    });
    Glink.start(activity);
    assertEquals(1, ((ViewGroup) view(R.id.tab_bar)).getChildCount());
  }

  @Test
  public void preferencesOff() {
    // Preferences are committed before start, because the panel reads them while it starts.
    PrefUtils.get(activity).edit().putBoolean(PrefUtils.COLLAPSE_ENABLED, false)
        .putBoolean(PrefUtils.CHANNEL_SELECTABLE, false).putBoolean(PrefUtils.TRANSPARENCY_ENABLED, false).commit();
    Glink.start(activity);
    assertEquals(GONE, vis(R.id.collapse));
    assertEquals(GONE, vis(R.id.channel_name));
    // The seek bar becomes INVISIBLE rather than GONE, so it keeps its layout space.
    assertEquals(INVISIBLE, vis(R.id.transparent_seekbar));
    assertFalse(view(R.id.plug_view).isEnabled());
  }

  @Test
  public void close() {
    Glink.start(activity);
    view(R.id.close).performClick();
    assertFalse(G.isShowSdk());
    // Index 0 holds "started"; the close click then adds the stopped callback followed by the stop
    // event on the bus.
    assertEquals("stopped", heard.get(1));
    assertTrue(heard.get(2) instanceof G.GlinkStopEvent);
    await(() -> server.statCodes.contains("GSP") && server.logs.size() == 2);
    String logs = server.logs.toString();
    // The server receives the GSP code and two logs, one with the value close and one with
    // sdk_end.
    assertTrue(logs.contains("=close,") && logs.contains("=sdk_end,"));
    G.stop(activity);
    // Stopping an SDK that is already closed adds nothing to heard.
    assertEquals(3, heard.size());
  }

  @Test
  public void collapse() {
    Glink.start(activity);
    view(R.id.collapse).performClick();
    assertFalse(G.isShowSdk());
    assertTrue(WidgetFloatingLayout.isWidgetShown());
    View icon = widgetIcon();
    // A down and an up at the same spot 100 ms apart count as a tap and reopen the panel.
    touch(icon, ACTION_DOWN, 0, 10);
    touch(icon, ACTION_UP, 100, 10);
    assertTrue(G.isShowSdk());
    view(R.id.collapse).performClick();
    icon = widgetIcon();
    touch(icon, ACTION_DOWN, 0, 50);
    // Dragging the icon far past the screen puts the window at the right edge. Its x becomes the
    // screen width, less the icon width and a scaled margin of 8.
    touch(icon, ACTION_MOVE, 300, 5000);
    assertEquals(G.sdkSize().getScreenSize().x - icon.getWidth() - G.sdkSize().scale(8),
        ShadowDialog.getLatestDialog().getWindow().getAttributes().x);
    // Lifting the finger after a drag does not reopen the panel.
    touch(icon, ACTION_UP, 400, 5000);
    assertFalse(G.isShowSdk());
    ShadowDialog.getLatestDialog().dismiss();
  }

  @Test
  public void transparency() {
    Glink.start(activity);
    SeekBar bar = (SeekBar) view(R.id.transparent_seekbar);
    View plug = view(R.id.plug_view);
    assertTrue(bar.isShown());
    bar.setProgress(50);
    // A progress of 50 gives alpha 127/255, and 3 gives 25/255; 3 percent of 255 would be about
    // 7.65, so low values are not scaled linearly.
    assertEquals(127 / 255f, view(R.id.transparent_glink).getAlpha(), 0.001);
    assertTrue(plug.isClickable());
    assertEquals(VISIBLE, plug.getVisibility());
    bar.setProgress(3);
    assertEquals(25 / 255f, view(R.id.transparent_glink).getAlpha(), 0.001);
    idle();
    // The plug view is placed 30 pixels down, so forwarded touch coordinates must be moved into
    // the game's content frame.
    plug.layout(0, 30, 100, 130);
    int[] at = new int[2], game = new int[2];
    plug.getLocationOnScreen(at);
    activity.findViewById(android.R.id.content).getLocationOnScreen(game);
    // at[1] becomes the plug view's top relative to the game content, so a touch at y 90 on the
    // plug view reaches the game at 90 + at[1].
    at[1] -= game[1];
    touch(plug, ACTION_DOWN, 0, 90);
    touch(plug, ACTION_UP, 10, 90);
    // Four entries mean the down and up each arrived with their y.
    await(() -> activity.touches.size() == 4);
    MotionEvent wheel = MotionEvent.obtain(0, 20, ACTION_SCROLL, 90, 90, 0);
    wheel.setSource(android.view.InputDevice.SOURCE_MOUSE);
    // A mouse scroll over the plug view is also passed to the game, recorded by its action only.
    plug.dispatchGenericMotionEvent(wheel);
    idle();
    setCollapsed(true);
    // With the panel collapsed, a raw screen touch at y 99 reaches the game at 99 - game[1], its
    // position in content coordinates.
    ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(0, 30, ACTION_DOWN, 99, 99, 0));
    assertEquals(0, at[0]);
    assertEquals(Arrays.asList(ACTION_DOWN, 90 + at[1], ACTION_UP, 90 + at[1], ACTION_SCROLL, ACTION_DOWN, 99 - game[1]), activity.touches);
    setCollapsed(false);
    bar.setProgress(100);
    // At full opacity the plug view stops catching touches and is removed from layout.
    assertFalse(plug.isClickable());
    assertEquals(GONE, plug.getVisibility());
  }

  @Test
  public void lifecycle() {
    Glink.start(activity);
    // The SDK adds a headless fragment with this tag to the host, and that fragment posts activity
    // and permission results onto the bus.
    Fragment relay = activity.getFragmentManager().findFragmentByTag("plug.sdk.lifecycle");
    relay.onActivityResult(7, 0, null);
    relay.onRequestPermissionsResult(8, null, null);
    assertEquals(7, ((ActivityResultEvent) heard.get(1)).requestCode);
    assertEquals(8, ((PermissionResultEvent) heard.get(2)).requestCode);
    setCollapsed(true);
    G.startWidget(activity);
    // Pausing and resuming while collapsed with the widget up leaves the panel hidden.
    controller.pause().resume();
    assertFalse(G.isShowSdk());
    assertEquals(2, ShadowDialog.getShownDialogs().size());
    ShadowDialog.getLatestDialog().dismiss();
    Glink.start(activity);
    // Destroying the host while the panel is shown leaves it not shown.
    controller.pause().stop().destroy();
    assertFalse(G.isShowSdk());
  }

  private ListView openList() {
    view(R.id.channel_name).performClick();
    // The channel list is opened through the channel label and may appear only after a delay.
    await(() -> view(R.id.items_list) != null);
    return (ListView) view(R.id.items_list);
  }

  @Test
  public void channels() {
    Glink.start(activity);
    ListView list = openList();
    // At start the third channel, position 2, is checked.
    assertEquals(2, list.getCheckedItemPosition());
    list.performItemClick(null, 0, 0);
    // Choosing the first channel sets lounge 1, labels it English, hides the cafe icon and points
    // the cover at cover_en.png on the server.
    assertEquals(1, G.configure().loungeNo);
    assertEquals("English", text(R.id.channel_name));
    assertEquals(GONE, vis(R.id.channel_cafe_icon));
    assertEquals(server.url() + "/files/cover_en.png", CoverUrlHolder.getInstance().getCoverUrl());
    // The clock moves a second before the label is clicked again.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    list = openList();
    assertEquals(0, list.getCheckedItemPosition());
    list.performItemClick(null, 2, 2);
    // Choosing position 2 returns to lounge -1, which shows the cafe icon.
    assertEquals(-1, G.configure().loungeNo);
    assertEquals("한국어", text(R.id.channel_name));
    assertEquals(VISIBLE, vis(R.id.channel_cafe_icon));
    // A null channel clears the label to an empty string.
    updateChannel(null);
    assertEquals("", text(R.id.channel_name));
  }

  @Test
  public void popups() {
    // Moves the Robolectric clock forward by the current wall time, so clock-based values in the
    // dialogs are large.
    ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
    Glink.start(activity);
    showPopupDialog(activity, 12);
    idle();
    AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Notice", shadowOf(popup).getTitle());
    popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    showTipDialog(activity, 12);
    idle();
    assertEquals(2, ShadowDialog.getShownDialogs().size());
    // Stores a value for "popup12" exactly one day, 86400000 ms, before now. After that the promo
    // dialog for 12 opens with the title Promotion.
    PrefUtils.putLong(activity, "popup12", System.currentTimeMillis() - 86400000);
    showPromoDialog(activity, 12);
    idle();
    assertEquals("Promotion", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
  }

  @Test
  public void panelCalls() {
    // These calls run before any start and must not fail; the panel does not report itself
    // collapsed afterwards.
    setCollapsed(true);
    clearCustomView();
    showBlackOverlay();
    assertFalse(isCollapsed());
    Glink.start(activity);
    setCollapsed(true);
    assertTrue(isCollapsed());
    showCustomView(new View(activity), () -> heard.add("hidden"));
    View fullscreen = view(R.id.fullscreen_view);
    assertEquals(VISIBLE, fullscreen.getVisibility());
    clearCustomView();
    // clearCustomView runs the hide callback given with the view and hides the fullscreen
    // container.
    assertEquals("hidden", heard.get(1));
    assertEquals(GONE, fullscreen.getVisibility());
    setFullscreenVideoView(new PlugVideoView(activity));
    assertEquals(VISIBLE, fullscreen.getVisibility());
    showBlackOverlay();
    View overlay = view(R.id.black_overlay_for_video_viewer);
    assertEquals(VISIBLE, overlay.getVisibility());
    hideBlackOverlay();
    assertEquals(GONE, overlay.getVisibility());
  }

  @Test
  public void plugCore() {
    Glink.start(activity);
    Statistics.sendRequest("UA");
    // The server sees the SDK's user agent, GlinkSDK/1.0, on a statistics request.
    await(() -> "GlinkSDK/1.0".equals(server.lastUserAgent));
    assertEquals("Not connected to the network.", getNotConnectedMessage());
    login(activity, "u1", heard::add);
    // The login callback receives true, and the user id becomes readable through SignIn until
    // logout clears it.
    assertEquals(true, heard.get(1));
    assertEquals("u1", SignIn.getUserId());
    logout(activity);
    assertNull(SignIn.getUserId());
    showProgress("a");
    showProgress("b");
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    dismissProgress("a");
    // Progress dialogs are keyed by name. Dismissing "a" closes only its dialog and leaves "b"
    // showing until dismissAllProgress.
    assertFalse(shown.get(1).isShowing());
    assertTrue(shown.get(2).isShowing());
    dismissAllProgress();
    assertFalse(shown.get(2).isShowing());
    confirm(activity, "Ok?");
    assertEquals("Ok?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
  }
}
