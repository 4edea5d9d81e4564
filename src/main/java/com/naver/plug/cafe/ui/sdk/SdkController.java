/*
 * Static helpers show, stop and adjust the SDK's main screen and its popup dialogs. The main
 * screen is a MainFragmentView registered with PlugFragmentManager under the tag "plug.sdk.main".
 * show adds it, and the main-screen helpers look it up again with getMainView; they do nothing, or
 * return false, when it is absent. The three popup helpers share one "dialog" tag and a per-number
 * daily preference check. The toolbar helpers reach the main view's SdkToolbarView through its
 * package-visible fields. stopSdk and showSdkOnUiThread post their work to G.runOnUiThread, while
 * the other helpers act on the caller's thread.
 */
package com.naver.plug.cafe.ui.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.WebChromeClient;

import com.naver.glink.android.sdk.Callbacks;
import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.StartTo;
import com.naver.glink.android.sdk.Statistics;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.requests.MootRequests;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.cafe.util.CoverUrlHolder;
import com.naver.plug.cafe.util.JackpotTracker;
import com.naver.plug.cafe.util.Logger;
import com.naver.plug.cafe.util.PrefUtils;
import com.naver.plug.cafe.util.bus.PlugBus;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Lounge;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;
import com.naver.plug.ui.dialog.MainFragmentView;
import com.naver.plug.ui.popup.PopupDialog;
import com.naver.plug.ui.popup.PromoDialog;
import com.naver.plug.ui.popup.TipDialog;

import java.util.ArrayList;
import java.util.List;

import android.support.annotation.NonNull;

public class SdkController
{

    public SdkController()
    {
    }

    private static final Logger LOG = Logger.getLogger(SdkController.class.getSimpleName());

    /**
     * If G.isShowSdk() is true, the existing main view is shown on the UI thread with startTo.
     * Otherwise a new MainFragmentView is added under the tag that getMainView searches for, so
     * both strings must stay equal.
     */
    public static void show(Context context, StartTo startTo)
    {
        if (G.isShowSdk())
        {
            showSdkOnUiThread(startTo);
        } else
        {
            MainFragmentView fragment = MainFragmentView.newInstance(context, startTo);
            PlugFragmentManager.getInstance().beginTransaction()
                    .add(fragment, "plug.sdk.main").addToBackStack("plug.sdk.main").commit();
        }
    }

    /**
     * context must be an Activity, because beginDialogTransaction casts it. Nothing is shown while
     * isPopupHiddenToday holds for the number.
     */
    public static void showPopupDialog(Context context, int rentalGameNo)
    {
        if (!isPopupHiddenToday(context, rentalGameNo))
        {
            FragmentTransaction ft = beginDialogTransaction((Activity) context);
            PopupDialog.newInstance(rentalGameNo).show(ft, "dialog");
        }
    }

    public static void showTipDialog(Context context, int jobNo)
    {
        if (!isPopupHiddenToday(context, jobNo))
        {
            FragmentTransaction ft = beginDialogTransaction((Activity) context);
            TipDialog.newInstance(jobNo).show(ft, "dialog");
        }
    }

    public static void showPromoDialog(Context context, int rentalGameNo)
    {
        if (!isPopupHiddenToday(context, rentalGameNo))
        {
            FragmentTransaction ft = beginDialogTransaction((Activity) context);
            PromoDialog.newInstance(rentalGameNo).show(ft, "dialog");
        }
    }

    /**
     * The preference key is "popup" followed by the number, so 42 gives "popup42". The stored long
     * is read as a timestamp, and the result is true only when DateUtils.isToday places it on the
     * current day.
     */
    public static boolean isPopupHiddenToday(Context context, int rentalGameNo)
    {
        String key = "popup" + rentalGameNo;
        long dateForLatest = PrefUtils.getLong(context, key);
        return DateUtils.isToday(dateForLatest);
    }

    /**
     * Removing any fragment already tagged "dialog" in the same transaction keeps at most one
     * popup, tip or promo dialog under that tag. addToBackStack lets a back press undo the
     * transaction.
     */
    private static FragmentTransaction beginDialogTransaction(Activity activity)
    {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        Fragment prev = activity.getFragmentManager().findFragmentByTag("dialog");
        if (prev != null)
        {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        return ft;
    }

    /**
     * Same as stopSdk(true), so G.startWidget runs after the main view closes.
     */
    public static void stop()
    {
        stopSdk(true);
    }

    /**
     * When no main view is found, the whole body is skipped and no statistics, tracking, callback
     * or GlinkStopEvent is sent. Otherwise these follow close, in this order.
     */
    public static void stopSdk(final boolean finalizeSdk)
    {
        G.runOnUiThread(() ->
        {
            MainFragmentView mainView = getMainView();
            if (mainView != null)
            {
                mainView.close();
                if (finalizeSdk)
                {
                    G.startWidget(G.getContext());
                }
                Statistics.sendRequest("GSP");
                JackpotTracker.track(JackpotEvent.EXPOSURE.EMPTY_SCENE_SDK_END);
                Callbacks.handleSdkStopped();
                PlugBus.post(new G.GlinkStopEvent());
            }
        });
    }

    /**
     * Passes a null StartTo to the registered main view.
     */
    public static void showSdkDefault()
    {
        showSdkOnUiThread(null);
    }

    private static void showSdkOnUiThread(final StartTo startTo)
    {
        G.runOnUiThread(() ->
        {
            MainFragmentView mainView = getMainView();
            if (mainView != null)
            {
                mainView.show(startTo);
            }
        });
    }

    public static boolean isCollapsed()
    {
        MainFragmentView mainView = getMainView();
        return mainView != null && mainView.getCollapsed();
    }

    public static void setFullscreenVideoView(PlugVideoView videoView)
    {
        MainFragmentView mainView = getMainView();
        if (mainView != null)
        {
            mainView.setFullscreenVideoView(videoView);
        }
    }

    public static void setCollapsed(boolean collapsed)
    {
        MainFragmentView mainView = getMainView();
        if (mainView != null)
        {
            mainView.setCollapsed(collapsed);
        }
    }

    public static void showCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
        MainFragmentView mainView = getMainView();
        if (mainView != null)
        {
            mainView.showCustomView(view, callback);
        }
    }

    public static void clearCustomView()
    {
        MainFragmentView mainView = getMainView();
        if (mainView != null)
        {
            mainView.hideCustomView();
        }
    }

    /**
     * Requests the lounges, then opens a single-choice dialog listing each lounge's region name,
     * plus one cafe entry at the end when the cafe is enabled.
     */
    static void showChannelsDialog(final Context context)
    {
        LOG.debug("showChannelsDialog");
        JackpotTracker.track(JackpotEvent.SCENE_ENTER.POPUP_CHANNEL_CHANGE);
        RequestListener<MootResponses.MootLoungesResponse> callback = new RequestListener<MootResponses.MootLoungesResponse>()
        {
            @Override
            public void onSuccess(@NonNull MootResponses.MootLoungesResponse response)
            {
                showLounges(response);
            }

            public void showLounges(@NonNull MootResponses.MootLoungesResponse response)
            {
                List<String> items = new ArrayList<String>();
                // -1 leaves no entry preselected when no lounge matches the configured lounge
                // number.
                int selectedIndex = -1;
                for (Lounge lounge : response.data)
                {
                    items.add(lounge.regionName);
                    if (lounge.loungeNo == G.configure().getLoungeNo())
                    {
                        selectedIndex = response.data.indexOf(lounge);
                    }
                }
                if (G.configure().isCafeEnabled())
                {
                    items.add("한국어 - cafe");
                }
                // The cafe entry sits right after all the lounges, so its index equals
                // response.data.size(); with three lounges it is index 3. A configured lounge
                // number of -1 selects it.
                if (G.configure().isCafeEnabled() && G.configure().getLoungeNo() == -1)
                {
                    selectedIndex = response.data.size();
                }
                ItemsDialogFragmentView.show(context, "CHANNELS_DIALOG_TAG", context.getString(R.string.select_channel_title), items, selectedIndex, context.getResources().getDrawable(R.drawable.cf_icon_chanel_s));
            }
        };

        MootRequests.forMootChannelsRequest.execute(context, callback);
    }

    public static void showDefaultChannelName()
    {

        // Runs only when isChannelEnabled() and G.isLocal() are both true. The toolbar then gets
        // the Korean-language label and the cafe icon, which updateChannel hides again.
        if (G.configure().isChannelEnabled() && G.isLocal())
        {
            SdkToolbarView toolbarView = getToolbarView();
            if (toolbarView != null)
            {
                toolbarView.channelNameView.setText("한국어");
                toolbarView.channelCafeIconView.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public static void updateChannel(Lounge lounge)
    {
        if (lounge != null)
            CoverUrlHolder.getInstance().setCoverUrl(lounge.coverUrl);
        SdkToolbarView toolbarView = getToolbarView();
        if (toolbarView != null)
        {
            toolbarView.channelCafeIconView.setVisibility(View.GONE);
            toolbarView.channelNameView.setText(lounge != null ? lounge.regionName + "" : "");
        }
    }

    public static void showBlackOverlay()
    {
        SdkToolbarView toolbarView = getToolbarView();
        if (toolbarView != null)
        {
            toolbarView.blackOverlayView.setVisibility(View.VISIBLE);
        }
    }

    public static void hideBlackOverlay()
    {
        SdkToolbarView toolbarView = getToolbarView();
        if (toolbarView != null)
        {
            toolbarView.blackOverlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when no fragment carries the tag. The cast assumes any fragment with that tag
     * is a MainFragmentView.
     */
    public static MainFragmentView getMainView()
    {
        return (MainFragmentView) PlugFragmentManager.getInstance().findFragmentByTag("plug.sdk.main");
    }

    /**
     * Null when the main view is absent; otherwise the view's toolbarView field as it stands.
     */
    private static SdkToolbarView getToolbarView()
    {
        final MainFragmentView mainFragment = getMainView();
        return mainFragment != null ? mainFragment.toolbarView : null;
    }
}
