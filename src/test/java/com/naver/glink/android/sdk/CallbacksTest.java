/*
 * Tests the static listener slots in Callbacks. Every handle call must reach the listener set for
 * it, with its arguments; a later set replaces an earlier one and null clears it; and of the two
 * throwing listeners tried, only the banner listener's exception is caught inside Callbacks.
 * Because listeners are static, @After resets the banner, posted-article and stopped listeners
 * that these tests replace or make throw.
 */
package com.naver.glink.android.sdk;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class CallbacksTest {
    /**
     * Each listener appends one entry, so the list records both which handlers ran and in what
     * order.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void clear() {
        Callbacks.setOnClickAppSchemeBannerListener(null);
        Callbacks.setOnPostedArticleListener(null);
        Callbacks.setOnSdkStoppedListener(null);
    }

    @Test
    public void eachHandleReachesItsListenerWithItsArguments() {
        Callbacks.setOnSdkStartedListener(() -> heard.add("started"));
        Callbacks.setOnSdkStoppedListener(() -> heard.add("stopped"));
        Callbacks.setOnJoinedListener(() -> heard.add("joined"));
        // String concatenation, not addition: arguments 1, 2 and 3 append "article 123".
        Callbacks.setOnPostedArticleListener((a, b, c) -> heard.add("article " + a + b + c));
        Callbacks.setOnPostedCommentListener(id -> heard.add("comment " + id));
        Callbacks.setOnWidgetScreenshotClickListener(() -> heard.add("screenshot"));
        Callbacks.setOnRecordFinishListener(path -> heard.add("record " + path));
        Callbacks.setOnVotedListener(id -> heard.add("voted " + id));
        // Likewise, 6 and 7 append "streamed 67".
        Callbacks.setOnEndStreamingLiveListener((id, sec) -> heard.add("streamed " + id + sec));
        Callbacks.setOnEndWatchingLiveListener(id -> heard.add("watched " + id));
        Callbacks.setOnClickAppSchemeBannerListener(scheme -> heard.add("banner " + scheme));
        Callbacks.setOnRecordManagerListener(new PlugRecordManager.OnRecordManagerListener() {
            public void onStartRecord() { heard.add("rec start"); }
            public void onFinishRecord(String result) { heard.add("rec " + result); }
            public void onErrorRecord() { heard.add("rec error"); }
        });
        Callbacks.handleSdkStarted();
        Callbacks.handleSdkStopped();
        Callbacks.handleJoined();
        Callbacks.handlePostedArticle(1, 2, 3);
        Callbacks.handlePostedComment(4);
        Callbacks.handleScreenshotClick();
        Callbacks.handleRecordFinished("a.mp4");
        Callbacks.handleVoted(5);
        Callbacks.handleEndStreamingLive(6, 7);
        Callbacks.handleEndWatchingLive(8);
        Callbacks.handleClickAppSchemeBanner("game://x");
        Callbacks.handleRecordManagerStarted();
        Callbacks.handleRecordManagerFinished("ok");
        Callbacks.handleRecordManagerError();
        // Expected in the same order as the handle calls, with one entry each.
        assertEquals(List.of("started", "stopped", "joined", "article 123", "comment 4", "screenshot", "record a.mp4",
                "voted 5", "streamed 67", "watched 8", "banner game://x", "rec start", "rec ok", "rec error"), heard);
    }

    @Test
    public void nullClearsAndALaterSetReplaces() {
        Callbacks.setOnPostedArticleListener((a, b, c) -> heard.add("first"));
        Callbacks.setOnPostedArticleListener((a, b, c) -> heard.add("second"));
        // Only the second listener hears this call.
        Callbacks.handlePostedArticle(1, 2, 3);
        Callbacks.setOnPostedArticleListener(null);
        // With null set, this call adds nothing and throws nothing.
        Callbacks.handlePostedArticle(1, 2, 3);
        assertEquals(List.of("second"), heard);
    }

    @Test
    public void onlyTheBannerListenersExceptionIsSwallowed() {
        Callbacks.setOnClickAppSchemeBannerListener(scheme -> { throw new IllegalStateException(); });
        // Must return normally; an escaping exception would fail the test here.
        Callbacks.handleClickAppSchemeBanner("game://x");
        Callbacks.setOnSdkStoppedListener(() -> { throw new IllegalStateException("stop"); });
        try {
            // Unlike the banner handle, this one lets the listener's exception out, so reaching
            // fail means it was swallowed.
            Callbacks.handleSdkStopped();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("stop", e.getMessage());
        }
    }
}
