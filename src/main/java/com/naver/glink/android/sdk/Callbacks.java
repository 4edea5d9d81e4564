/*
 * Holds one static listener per SDK event and forwards each event to whichever listener is
 * registered at that moment. The setters store or replace a listener, and the handle methods check
 * it for null before calling it, passing their arguments through unchanged. All state is static,
 * so every caller in the process shares one listener per event, and no synchronization guards
 * these fields. A listener must be set before its event fires: an event raised while its field is
 * null is dropped, not queued or replayed later.
 */
package com.naver.glink.android.sdk;

public class Callbacks {

    /**
     * Each field keeps a single listener, so a second registration for the same event replaces the
     * first rather than adding to it.
     */
    private static Glink.OnClickAppSchemeBannerListener onClickAppSchemeBannerListener;
    private static Glink.OnSdkStartedListener onSdkStartedListener;
    private static Glink.OnSdkStoppedListener onSdkStoppedListener;
    private static Glink.OnJoinedListener onJoinedListener;
    private static Glink.OnPostedArticleListener onPostedArticleListener;
    private static Glink.OnPostedCommentListener onPostedCommentListener;
    private static Glink.OnWidgetScreenshotClickListener onWidgetScreenshotClickListener;
    private static Glink.OnRecordFinishListener onRecordFinishListener;
    private static Glink.OnVotedListener onVotedListener;
    /**
     * This one listener serves three handlers, for started, finished and error, so replacing it
     * changes where all three go.
     */
    private static PlugRecordManager.OnRecordManagerListener onRecordManagerListener;
    private static Glink.OnEndStreamingLiveListener onEndStreamingLiveListener;
    private static Glink.OnEndWatchingLiveListener onEndWatchingLiveListener;

    /**
     * Passing null clears the registration, because every handler skips a null listener.
     */
    public static void setOnClickAppSchemeBannerListener(Glink.OnClickAppSchemeBannerListener listener) {
        onClickAppSchemeBannerListener = listener;
    }

    public static void setOnSdkStartedListener(Glink.OnSdkStartedListener listener) {
        onSdkStartedListener = listener;
    }

    public static void setOnSdkStoppedListener(Glink.OnSdkStoppedListener listener) {
        onSdkStoppedListener = listener;
    }

    public static void setOnJoinedListener(Glink.OnJoinedListener listener) {
        onJoinedListener = listener;
    }

    public static void setOnPostedArticleListener(Glink.OnPostedArticleListener listener) {
        onPostedArticleListener = listener;
    }

    public static void setOnPostedCommentListener(Glink.OnPostedCommentListener listener) {
        onPostedCommentListener = listener;
    }

    public static void setOnWidgetScreenshotClickListener(Glink.OnWidgetScreenshotClickListener listener) {
        onWidgetScreenshotClickListener = listener;
    }

    public static void setOnRecordFinishListener(Glink.OnRecordFinishListener listener) {
        onRecordFinishListener = listener;
    }

    public static void setOnVotedListener(Glink.OnVotedListener listener) {
        onVotedListener = listener;
    }

    public static void setOnRecordManagerListener(PlugRecordManager.OnRecordManagerListener listener) {
        onRecordManagerListener = listener;
    }

    public static void setOnEndStreamingLiveListener(Glink.OnEndStreamingLiveListener listener) {
        onEndStreamingLiveListener = listener;
    }

    public static void setOnEndWatchingLiveListener(Glink.OnEndWatchingLiveListener listener) {
        onEndWatchingLiveListener = listener;
    }

    /**
     * With no listener set this does nothing and reports nothing back to the caller.
     */
    public static void handleSdkStarted() {
        if (onSdkStartedListener != null) {
            onSdkStartedListener.onSdkStarted();
        }
    }

    public static void handleSdkStopped() {
        if (onSdkStoppedListener != null) {
            onSdkStoppedListener.onSdkStopped();
        }
    }

    public static void handleClickAppSchemeBanner(String scheme) {
        if (onClickAppSchemeBannerListener != null) {
            // Only this handler catches exceptions from its listener, so a throwing banner
            // listener never reaches the caller. In every other handler, an exception thrown by
            // the listener propagates to whoever raised the event.
            try {
                onClickAppSchemeBannerListener.onClickAppSchemeBanner(scheme);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public static void handleJoined() {
        if (onJoinedListener != null) {
            onJoinedListener.onJoined();
        }
    }

    /**
     * The three ints reach the listener in the same order and unchecked, so a caller that swaps
     * boardId and articleId changes what the listener sees.
     */
    public static void handlePostedArticle(int id, int boardId, int articleId) {
        if (onPostedArticleListener != null) {
            onPostedArticleListener.onPostedArticle(id, boardId, articleId);
        }
    }

    public static void handlePostedComment(int commentId) {
        if (onPostedCommentListener != null) {
            onPostedCommentListener.onPostedComment(commentId);
        }
    }

    public static void handleScreenshotClick() {
        if (onWidgetScreenshotClickListener != null) {
            onWidgetScreenshotClickListener.onScreenshotClick();
        }
    }

    /**
     * The path string, possibly null, is forwarded as is. This handler uses a different listener
     * from handleRecordManagerFinished.
     */
    public static void handleRecordFinished(String path) {
        if (onRecordFinishListener != null) {
            onRecordFinishListener.onRecordFinished(path);
        }
    }

    public static void handleVoted(int pollId) {
        if (onVotedListener != null) {
            onVotedListener.onVoted(pollId);
        }
    }

    public static void handleRecordManagerStarted() {
        if (onRecordManagerListener != null) {
            onRecordManagerListener.onStartRecord();
        }
    }

    /**
     * The result string is forwarded unchanged to the listener's onFinishRecord.
     */
    public static void handleRecordManagerFinished(String result) {
        if (onRecordManagerListener != null) {
            onRecordManagerListener.onFinishRecord(result);
        }
    }

    public static void handleRecordManagerError() {
        if (onRecordManagerListener != null) {
            onRecordManagerListener.onErrorRecord();
        }
    }

    /**
     * timeInSec reaches the listener untouched, so its unit depends on what the caller passes.
     */
    public static void handleEndStreamingLive(int liveId, int timeInSec) {
        if (onEndStreamingLiveListener != null) {
            onEndStreamingLiveListener.onEndStreamingLive(liveId, timeInSec);
        }
    }

    public static void handleEndWatchingLive(int liveId) {
        if (onEndWatchingLiveListener != null) {
            onEndWatchingLiveListener.onEndWatchingLive(liveId);
        }
    }

}
