/*
 * Fetches the community's lounge list from the api host and keeps the last answered list in a
 * single shared ChannelsRequest, so other code can read it without asking again.
 */
package com.naver.plug.cafe.api.requests;

import android.content.Context;

import com.naver.glink.android.sdk.G;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.RequestBuilder;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses.MootLoungesResponse;
import com.naver.plug.moot.model.lounge.Lounge;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests about the community's channels (lounges).
 */
public class MootRequests {
    /**
     * One instance for all callers; its lounges field is the shared state.
     */
    public static final ChannelsRequest forMootChannelsRequest = new ChannelsRequest();

    /**
     * The lounges, asked of the api host configured at each call. The last list answered stays in
     * lounges, in its order.
     */
    public static class ChannelsRequest {
        public List<Lounge> lounges = new ArrayList<>();

        public void execute(Context context, final RequestListener<MootLoungesResponse> listener) {
            // The host is read when execute is called, so host changes apply to the next fetch.
            new RequestBuilder<MootLoungesResponse>()
                    .method(0)
                    .host(G.configure().hosts.apiHost)
                    .path("/lounges")
                    .responseClass(MootLoungesResponse.class)
                    .toRequest()
                    .execute(context, new RequestListener<MootLoungesResponse>() {
                        @Override
                        public void onSuccess(MootLoungesResponse response) {
                            // Stored before the listener runs, so the listener already sees the
                            // new list; a failure leaves the previous list in place.
                            lounges = response.data;
                            listener.onSuccess(response);
                        }

                        @Override
                        public void onFailure(PlugError error) {
                            listener.onFailure(error);
                        }
                    });
        }
    }
}
