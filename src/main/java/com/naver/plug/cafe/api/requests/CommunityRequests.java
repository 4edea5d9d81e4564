/*
 * Asks the api host for the community info of the configured lounge and hands the parsed answer to
 * the given listener.
 */
package com.naver.plug.cafe.api.requests;

import android.content.Context;

import com.naver.glink.android.sdk.G;
import com.naver.plug.core.api.request.RequestBuilder;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;

import java.util.Collections;

/**
 * Requests about the community itself.
 */
public class CommunityRequests {
    public static void requestCommunityInfo(Context context, RequestListener<MootResponses.MootCommunityInfo> listener) {
        // loungeNo is sent as text, so with no lounge chosen the server receives "-1".
        new RequestBuilder<MootResponses.MootCommunityInfo>()
                .method(0)
                .host(G.configure().hosts.apiHost)
                .path("/community/info")
                .parameters(Collections.singletonMap("loungeNo", String.valueOf(G.configure().getLoungeNo())))
                .responseClass(MootResponses.MootCommunityInfo.class)
                .toRequest()
                .execute(context, listener);
    }
}
