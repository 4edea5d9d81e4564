/*
 * Turns a failed request into a step failure on the PhotoUploadWorker, reporting the worker's
 * current step data.
 */
package com.naver.plug.moot.sos.upload;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.RequestErrorListener;

/**
 * A Listener, which is called when a request fails.
 */
final class PhotoErrorListener implements RequestErrorListener {
	
    private final PhotoUploadWorker worker;

    private PhotoErrorListener(final PhotoUploadWorker worker) {
        this.worker = worker;
    }

    public static RequestErrorListener create(final PhotoUploadWorker worker) {
        return new PhotoErrorListener(worker);
    }

    @Override
    public void onErrorResponse(final PlugError error) {
        // The PlugError is not passed on; null goes in its place.
        worker.onStepFailed(worker.stepData, null);
    }
}
