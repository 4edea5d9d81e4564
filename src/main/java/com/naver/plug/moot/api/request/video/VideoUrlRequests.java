package com.naver.plug.moot.api.request.video;

import com.naver.glink.android.sdk.G;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestBuilder;
import com.naver.plug.moot.model.video.VideoUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * A helper class for creating moot requests, which are about video content urls.
 */
public class VideoUrlRequests {

    /**
     * Create a request to fetch the video content url from the video id.
     *
     * @param videoId video id
     * @param key video key
     * @return request
     */
    public static Request<VideoUrl> createVideoUrlRequest(final String videoId, final String key) {
        // The key, the sid that depends on the build and the fixed devt value go as request
        // parameters. The videoId becomes part of the path.
        final Map<String, String> parameters = new HashMap<>();
        parameters.put("key", key);
        parameters.put("sid", String.valueOf(getServiceId()));
        parameters.put("devt", "nmp_a");
        final String path = "/vod/play/v2.0/" + videoId;
        // A 10000 ms timeout gives the request 10 seconds.
        return new RequestBuilder<VideoUrl>()
                .method(0)
                .host(G.configure().hosts.videoHost)
                .path(path)
                .parameters(parameters)
                .responseClass(VideoUrl.class)
                .timeoutMs(10000)
                .toRequest();
    }

    private static int getServiceId() {
        // Development builds send a different sid from every other build.
        return G.isDev() ? 22027 : 2027;
    }
}
