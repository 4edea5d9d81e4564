package com.naver.glink.android.sdk;

/**
 * The SDK's public facade: the listeners a game can set through Callbacks.
 */
public class Glink {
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
        void onPostedArticle(int menuId, int imageCount, int videoCount);
    }

    public interface OnPostedCommentListener {
        void onPostedComment(int articleId);
    }

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String uri);
    }

    public interface OnVotedListener {
        void onVoted(int articleId);
    }

    public interface OnEndStreamingLiveListener {
        void onEndStreamingLive(int liveId, int timeInSec);
    }

    public interface OnEndWatchingLiveListener {
        void onEndWatchingLive(int liveId);
    }
}
