/*
 * Passes a failed request's PlugError to onFailurePhotoKey on the owning UploadKeyWorker, with
 * null as the first argument; because the constructor is private, create is the only way to build
 * one.
 */
package com.naver.plug.moot.sos.upload;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.RequestErrorListener;

/**
 * A Listener, which is called when a request fails.
 */
final class UploadKeyErrorListener implements RequestErrorListener {
    private final UploadKeyWorker worker;

    private UploadKeyErrorListener(final UploadKeyWorker worker) {
        this.worker = worker;
    }

    public static RequestErrorListener create(final UploadKeyWorker worker) {
        return new UploadKeyErrorListener(worker);
    }

    @Override public void onErrorResponse(final PlugError error) {
        worker.onFailurePhotoKey(null, error);
    }
}
