/*
 * Sends one statistics code as the query parameter "code" to the stats host, read from
 * G.configure() at call time. It uses G's saved context, so G.init must have run.
 */
package com.naver.glink.android.sdk;

import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestBuilder;
import com.naver.plug.core.api.request.RequestListener;

import java.util.Collections;

/**
 * Reports one statistics code to the statistics server.
 */
public class Statistics {
    public static void sendRequest(String code) {
        new RequestBuilder<Response>()
                .method(0)
                .host(G.configure().hosts.statsHost)
                .path("/stats")
                .parameters(Collections.singletonMap("code", code))
                .responseClass(Response.class)
                .toRequest()
                .execute(G.getContext(), new RequestListener<Response>() {
                    // The answer's body is not used; success ends the call.
                    @Override
                    public void onSuccess(Response response) {
                    }
                });
    }
}
