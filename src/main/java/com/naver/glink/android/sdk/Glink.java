/*
 * Entry point a game calls from its activity, plus the listener types it can register; start sets
 * G up on the activity and then asks SdkController to show the panel.
 */
package com.naver.glink.android.sdk;

import android.app.Activity;

import com.naver.plug.cafe.ui.sdk.SdkController;

/**
 * The SDK's public facade: the start, and the listeners a game can set through Callbacks.
 */
public class Glink {
    /**
     * Sets the SDK up on the game's activity and shows the panel on its first tab.
     */
    public static void start(Activity activity) {
        // Must precede show, so that G's context and the lifecycle fragment exist when the panel
        // opens.
        G.init(activity);
        SdkController.show(activity, null);
    }

    /**
     * The listener interfaces are only declared here; each has one method, so a lambda can
     * implement it.
     */
    public interface OnClickAppSchemeBannerListener {
        void onClickAppSchemeBanner(String appScheme);
    }

    public interface OnSdkStartedListener {
        void onSdkStarted();
    }

    public interface OnSdkStoppedListener {
        void onSdkStopped();
    }

    public interface OnJoinedListener {
        void onJoined();
    }

    public interface OnPostedArticleListener {
        void onPostedArticle(int id, int boardId, int articleId);
    }

    public interface OnPostedCommentListener {
        void onPostedComment(int commentId);
    }

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String path);
    }

    public interface OnVotedListener {
        void onVoted(int pollId);
    }

    public interface OnEndStreamingLiveListener {
        void onEndStreamingLive(int liveId, int timeInSec);
    }

    public interface OnEndWatchingLiveListener {
        void onEndWatchingLive(int liveId);
    }
}
