/*
 * Opens the media viewer dialog through MediaViewerLauncher for single images, URL lists and
 * attachment lists. Pages are checked through the latest shown dialog and its pager. Images, gifs
 * and the video address come from files served by the test server. Viewer events posted on the bus
 * are collected by their type, so each test can check which events the viewer posted. Every test
 * starts with an activity passed to G.init, and the latest dialog is dismissed afterwards.
 */
package com.naver.plug.cafe.ui.viewer;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkTest;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.widget.photoview.PhotoView;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.bus.PlugBus;
import com.naver.plug.ui.dialog.MediaViewerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MediaViewerLauncherTest extends SdkTest {
    /**
     * Collects only the integer type of each ViewerEvent, in the order posted.
     */
    private final List<Integer> events = new ArrayList<>();
    private final PlugBus.Subscriber<MediaViewerDialog.ViewerEvent> subscriber = event -> events.add(event.type);

    @Before
    public void host() {
        G.init(Robolectric.buildActivity(Activity.class).setup().get());
        PlugBus.register(MediaViewerDialog.ViewerEvent.class, subscriber);
    }

    @After
    public void unregister() {
        PlugBus.unregister(subscriber);
        // Every test here shows a viewer, so the latest dialog is always a MediaViewerDialog to
        // dismiss.
        viewer().dismiss();
    }

    private static MediaViewerDialog viewer() {
        return (MediaViewerDialog) ShadowDialog.getLatestDialog();
    }

    private static View page(int index) {
        return ((android.view.ViewGroup) viewer().findViewById(R.id.viewer_pager)).getChildAt(index);
    }

    private String file(String name) {
        return server.url() + "/files/" + name;
    }

    @Test
    public void showImageLoadsTheImageAndATapPostsTheTapEvent() {
        MediaViewerLauncher.showImage(file("sample.png"));
        // A single image opens with the PROFILE origin and an indicator of "1 / 1".
        assertEquals(MediaViewerDialog.From.PROFILE, viewer().from);
        PhotoView photo = (PhotoView) viewer().findViewById(R.id.full_image);
        await(() -> photo.getDrawable() != null);
        assertEquals(View.GONE, viewer().findViewById(R.id.full_image_progress).getVisibility());
        assertEquals("1 / 1", ((TextView) viewer().findViewById(R.id.viewer_indicator)).getText().toString());
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // A tap on the photo posts one event of type -1 and hides the viewer controls.
        assertEquals(Collections.singletonList(-1), events);
        assertEquals(View.GONE, viewer().findViewById(R.id.viewer_controls).getVisibility());
    }

    @Test
    public void showMediaOpensOnItsPageAndAZoomIsUndoneWhenThePageIsShownAgain() {
        MediaViewerLauncher.showMedia(MediaViewerDialog.From.ARTICLE,
                ArticleMedia.fromUrls(Arrays.asList(file("anim.gif"), file("sample.png"), file("anim.gif"))), 1);
        // The viewer opens on the requested index, page 1 of three.
        assertEquals(1, viewer().getPage());
        PhotoView photo = (PhotoView) page(0).findViewById(R.id.full_image);
        await(() -> photo.getDrawable() != null);
        // Zooming the loaded photo, leaving its page and coming back resets the scale to 1.
        photo.setScale(2f);
        viewer().findViewById(R.id.viewer_next).performClick();
        viewer().findViewById(R.id.viewer_prev).performClick();
        assertEquals(1f, photo.getScale(), 0f);
    }

    @Test
    public void showAttachmentOpensOnTheAttachmentsIndexOrPageZeroOrNothing() {
        ImageAttachment image = new ImageAttachment(file("sample.png"), 64, 48);
        VideoAttachment video = new VideoAttachment("v100", "k100", file("sample.png"));
        MediaViewerLauncher.showAttachment(() -> Arrays.asList(image, video), video);
        // The viewer opens on the position of the chosen attachment within the supplied list.
        assertEquals(1, viewer().getPage());
        MediaViewerLauncher.showAttachment(() -> Arrays.asList(image, video), new Attachment());
        // An attachment missing from the list opens the viewer on page 0.
        assertEquals(0, viewer().getPage());
        MediaViewerDialog shown = viewer();
        MediaViewerLauncher.showAttachment(() -> Arrays.asList(new Attachment()), image);
        // A list holding only a plain Attachment opens no viewer, so the latest dialog is
        // unchanged.
        assertSame(shown, viewer());
    }

    @Test
    public void aFailedLoadShowsRetryAndAnUnavailableMediaItsMessageWithoutALoad() {
        MediaViewerLauncher.showImage(file("late.png"));
        await(() -> viewer().findViewById(R.id.viewer_error_view).getVisibility() == View.VISIBLE);
        // A file the server does not have yet shows the network error message with a retry button.
        assertEquals(G.getString(R.string.network_error), ((TextView) viewer().findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, viewer().findViewById(R.id.retry).getVisibility());
        // The file is added on the server before retry, so only the retry can load it.
        server.files.put("late.png", server.files.get("sample.png"));
        viewer().findViewById(R.id.retry).performClick();
        PhotoView photo = (PhotoView) viewer().findViewById(R.id.full_image);
        await(() -> photo.getDrawable() != null);

        int requests = server.requests.size();
        ImageAttachment deleted = new ImageAttachment(file("sample.png"), 64, 48);
        deleted.deleted = true;
        MediaViewerLauncher.showAttachment(() -> Collections.singletonList(deleted), deleted);
        assertEquals(G.getString(R.string.media_deleted), ((TextView) viewer().findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, viewer().findViewById(R.id.retry).getVisibility());
        // A deleted attachment shows its message and no retry, and sends no request to the server.
        assertEquals(requests, server.requests.size());
        // Each of the two cases posted one event of type 0, and no tap event.
        assertEquals(Arrays.asList(0, 0), events);
    }

    @Test
    public void leavingAPageReleasesIt() {
        MediaViewerLauncher.showMedia(MediaViewerDialog.From.ARTICLE,
                ArticleMedia.fromUrls(Arrays.asList(file("anim.gif"), file("sample.png"), file("sample.png"))), 0);
        PhotoView photo = (PhotoView) page(0).findViewById(R.id.full_image);
        await(() -> photo.getDrawable() instanceof GifDrawable);
        GifDrawable gif = (GifDrawable) photo.getDrawable();
        gif.start();
        viewer().findViewById(R.id.viewer_next).performClick();
        viewer().findViewById(R.id.viewer_next).performClick();
        // Two steps ahead, the gif page is released: its animation stops and the photo drops the
        // drawable.
        assertFalse(gif.isRunning());
        assertNull(photo.getDrawable());
        // The pager then holds two page views, not three.
        assertEquals(2, ((android.view.ViewGroup) viewer().findViewById(R.id.viewer_pager)).getChildCount());
    }

    @Test
    public void aVideoPagePlaysTheAddressFromThePlayServer() {
        MediaViewerLauncher.showAttachment(() -> Collections.singletonList(new VideoAttachment("v100", "k100", null)), null);
        PlugVideoView video = (PlugVideoView) viewer().findViewById(R.id.video_view);
        await(() -> shadowOf(video).getVideoURIString() != null);
        // The video view plays the address returned by the server's play endpoint, sample.mp4 with
        // its query, for the attachment's ids.
        assertEquals(server.url() + "/files/sample.mp4?sid=2027&devt=nmp_a", shadowOf(video).getVideoURIString());
    }
}
