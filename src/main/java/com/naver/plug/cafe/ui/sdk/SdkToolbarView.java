/*
 * Wires up the SDK toolbar. It sizes the buttons from a DisplayConfig and attaches click handlers
 * that close the SDK, collapse it through SdkController.stop, open the channel dialog or show the
 * cafe info. The constructor caches the views, and bind must run afterwards with a theme.
 * channelNameView, channelCafeIconView and blackOverlayView are package-visible because
 * SdkController changes them later through getToolbarView.
 */
package com.naver.plug.cafe.ui.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.configure.DisplayConfig;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.JackpotTracker;
import com.naver.plug.cafe.util.Logger;
import com.naver.plug.cafe.util.PrefUtils;
import com.naver.plug.cafe.util.SafeClickListener;
import com.naver.plug.cafe.util.LayoutUtils;

import com.bumptech.glide.Glide;

public class SdkToolbarView
{
    private final View closeButton;
    private final View collapseButton;
    private final TextView versionText;
    final TextView channelNameView;
    final ImageView channelCafeIconView;
    private final ImageView copyrightIcon;
    private final View glinkButton;
    final View blackOverlayView;
    private final TextView cafeInfoText;
    private final View viewDivider;

    private static final Logger LOG = Logger.getLogger(SdkToolbarView.class.getSimpleName());

    public SdkToolbarView(View rootView)
    {
        closeButton = rootView.findViewById(R.id.close);
        collapseButton = rootView.findViewById(R.id.collapse);
        versionText = rootView.findViewById(R.id.version);
        channelNameView = rootView.findViewById(R.id.channel_name);
        channelCafeIconView = rootView.findViewById(R.id.channel_cafe_icon);
        copyrightIcon = rootView.findViewById(R.id.copyright);
        glinkButton = rootView.findViewById(R.id.glink);
        blackOverlayView = rootView.findViewById(R.id.black_overlay_for_video_viewer);
        cafeInfoText = rootView.findViewById(R.id.cafe_info);
        viewDivider = rootView.findViewById(R.id.view_divider);
    }

    @SuppressLint("SetTextI18n")
    public void bind(final Context context, final DisplayConfig theme)
    {
        // The glink button takes its size straight from the theme fields. The other buttons go
        // through theme.setViewSize with fixed values such as 24 by 24.
        LayoutUtils.setSize(glinkButton, theme.glinkWidth, theme.glinkHeight);

        theme.setViewSize(closeButton, 24, 24);
        closeButton.setOnClickListener(new SafeClickListener()
        {
            @Override
            public void onSafeClick(View v)
            {
                JackpotTracker.track(JackpotEvent.CLICK.TOOLBAR_CLOSE);
                G.stop(context);
            }
        });

        // Hidden unless the collapse preference is on. A click calls SdkController.stop, which
        // also runs G.startWidget after closing the main view.
        collapseButton.setVisibility(PrefUtils.isCollapseEnabled(context) ? View.VISIBLE : View.GONE);
        theme.setViewSize(collapseButton, 24, 24);
        collapseButton.setOnClickListener(new SafeClickListener()
        {
            @Override
            public void onSafeClick(View v)
            {
                JackpotTracker.track(JackpotEvent.CLICK.TOOLBAR_COLLAPSE);
                SdkController.stop();
            }
        });

        versionText.setText(buildVersionText());
        // The channel name is shown and clickable only when channels are enabled in the
        // configuration and the preference allows selection; otherwise it is GONE.
        if (isChannelChangeEnabled(context))
        {
            channelNameView.setVisibility(View.VISIBLE);
            channelNameView.setOnClickListener(new SafeClickListener()
            {
                @Override
                public void onSafeClick(View v)
                {
                    LOG.debug("onSafeClick");
                    JackpotTracker.track(JackpotEvent.CLICK.TOOLBAR_CHANGE_CHANNEL);
                    SdkController.showChannelsDialog(context);
                }
            });
        } else
        {
            channelNameView.setVisibility(View.GONE);
        }

        // The text resource depends on G.isGlobal(), but a click opens the cafe info either way.
        cafeInfoText.setText(context.getResources().getString(G.isGlobal() ? R.string.plug_info : R.string.cafe_info));
        cafeInfoText.setOnClickListener(new SafeClickListener()
        {
            @Override
            public void onSafeClick(View v)
            {
                TabNavigator.showCafeInfo();
            }
        });

        // Must stay last, because the game-tools branch hides the info text, version, channel name
        // and divider that the steps above may have made visible.
        bindSamsungGameTools(context, theme);
    }

    private boolean isChannelChangeEnabled(Context context)
    {
        return G.configure().isChannelEnabled() && PrefUtils.isChannelSelectable(context);
    }

    private void bindSamsungGameTools(final Context context, DisplayConfig theme)
    {
        if (G.isSamsungGameTools())
        {
            copyrightIcon.setVisibility(View.VISIBLE);
            theme.setViewSize(copyrightIcon, 102, 14);
            copyrightIcon.setOnClickListener(new SafeClickListener()
            {
                @Override
                public void onSafeClick(View v)
                {
                }
            });

            cafeInfoText.setVisibility(View.GONE);
            versionText.setVisibility(View.GONE);
            channelNameView.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
            Glide.with(context).load("http://cafeimgs.example/plug/default_image/with_cafe.png").into(copyrightIcon);
        }
    }

    private String buildVersionText()
    {
        // The version text is "V" plus the configured version, so "1.2.3" gives "V1.2.3". When
        // G.isReal() returns false, a dash and the first letter of the phase's enum name are
        // appended.
        String versionStr = String.format("V%s", G.configure().version);
        if (!G.isReal())
        {
            versionStr += "-" + G.configure().phase.name().charAt(0);
        }
        return versionStr;
    }
}
