/*
 * Posts one log entry, serialized to JSON by Gson, as the body of a request to the log host, read
 * from G.configure() at call time.
 */
package com.naver.plug.cafe.api.requests;

import com.google.gson.Gson;
import com.naver.glink.android.sdk.G;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestBuilder;
import com.naver.plug.core.api.request.RequestListener;

import java.util.Map;

/**
 * Sends log entries to the log server.
 */
public class LogRequests {
    public static void sendLog(Map<String, Object> log) {
        new RequestBuilder<Response>()
                .method(1)
                .host(G.configure().hosts.logHost)
                .path("/log")
                .body(new Gson().toJson(log))
                .responseClass(Response.class)
                .toRequest()
                .execute(G.getContext(), new RequestListener<Response>() {
                    // The answer is ignored; G's saved context is used, so G.init must have run.
                    @Override
                    public void onSuccess(Response response) {
                    }
                });
    }
}
