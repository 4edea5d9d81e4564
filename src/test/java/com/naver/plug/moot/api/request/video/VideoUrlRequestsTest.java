/*
 * Runs VideoUrlRequests against the test server inherited from SdkTest and records every listener
 * callback as a string in heard, so that both which callbacks fire and their order can be
 * asserted. A success and a failure are each followed by onFinally, while a cancelled request must
 * fire none of the three.
 */
package com.naver.plug.moot.api.request.video;

import com.naver.glink.android.sdk.Configuration;
import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.SdkTest;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.model.video.VideoUrl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VideoUrlRequestsTest extends SdkTest {
    /**
     * Each listener from listener() appends here; a test clears it before a second request so the
     * earlier callbacks cannot satisfy the next wait.
     */
    private final List<String> heard = new ArrayList<>();

    private RequestListener<VideoUrl> listener() {
        return new RequestListener<VideoUrl>() {
            public void onSuccess(VideoUrl response) {
                heard.add("success " + response.url);
            }

            public void onFailure(PlugError error) {
                heard.add("failure " + error.statusCode);
            }

            public void onFinally(VideoUrl response, PlugError error) {
                heard.add("finally");
            }
        };
    }

    @Test
    public void theServerComputesTheAddressFromVideoKeySidAndDevt() {
        VideoUrlRequests.createVideoUrlRequest("v100", "k100").execute(G.getContext(), listener());
        // Two entries cover the result callback plus onFinally.
        await(() -> heard.size() == 2);
        // The sid in the address depends on the configured phase: 2027 here under the default
        // phase, 22027 once DEV is set below.
        assertEquals(List.of("success " + server.url() + "/files/sample.mp4?sid=2027&devt=nmp_a", "finally"), heard);

        heard.clear();
        G.configure().phase = Configuration.Phase.DEV;
        VideoUrlRequests.createVideoUrlRequest("v100", "k100").execute(G.getContext(), listener());
        await(() -> heard.size() == 2);
        assertTrue(heard.get(0).endsWith("sid=22027&devt=nmp_a"));
    }

    @Test
    public void anErrorStatusOrAnUnreachableHostFailsThenFinishes() {
        VideoUrlRequests.createVideoUrlRequest("v100", "wrong").execute(G.getContext(), listener());
        await(() -> heard.size() == 2);
        // A wrong key yields the server's 403 as statusCode, and onFinally still follows.
        assertEquals(List.of("failure 403", "finally"), heard);

        heard.clear();
        server.stop();
        VideoUrlRequests.createVideoUrlRequest("v100", "k100").execute(G.getContext(), listener());
        await(() -> heard.size() == 2);
        // With the server stopped no HTTP status exists, so the listener sees statusCode -1.
        assertEquals(List.of("failure -1", "finally"), heard);
    }

    @Test
    public void aCancelledRequestCallsNothing() {
        Request<VideoUrl> cancelled = VideoUrlRequests.createVideoUrlRequest("v100", "k100");
        cancelled.execute(G.getContext(), listener());
        // Cancelling right after execute must suppress all three callbacks, onFinally included.
        cancelled.cancel();
        // Only onSuccess is overridden, so RequestListener's other callbacks must have bodies of
        // their own; this request serves as a marker that work has moved on.
        VideoUrlRequests.createVideoUrlRequest("v100", "k100").execute(G.getContext(), new RequestListener<VideoUrl>() {
            public void onSuccess(VideoUrl response) {
                heard.add("other");
            }
        });
        // Two server requests show the cancelled request still reached the server, so cancelling
        // here silences its listener rather than the HTTP call.
        await(() -> server.requests.size() == 2 && heard.contains("other"));
        // Extra trivially true waits give a late callback from the cancelled request its chance to
        // arrive before the list is checked.
        for (int i = 0; i < 20; i++) {
            await(() -> true);
        }
        assertEquals(List.of("other"), heard);
    }
}
