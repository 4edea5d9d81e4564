/*
 * Passes a failed request's PlugError to onRequestError on the owning SosUploadWorker; instances
 * come only from create, because the constructor is private.
 */
package com.naver.plug.moot.sos.upload;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.RequestErrorListener;

/**
 * A Listener, which is called when a request fails.
 */
final class SosErrorListener implements RequestErrorListener {
    private final SosUploadWorker owner;

    private SosErrorListener(SosUploadWorker owner) {
        this.owner = owner;
    }

    public static RequestErrorListener create(final SosUploadWorker owner) {
        return new SosErrorListener(owner);
    }

    @Override public void onErrorResponse(PlugError error) {
        owner.onRequestError(error);
    }
}
