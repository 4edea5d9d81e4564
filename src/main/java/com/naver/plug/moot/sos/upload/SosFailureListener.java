/*
 * Turns a request error into an SOS failure on the owning SosUploadWorker by calling onFailureSos
 * with null first and the PlugError second.
 */
package com.naver.plug.moot.sos.upload;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.RequestErrorListener;

final class SosFailureListener implements RequestErrorListener {

    private final SosUploadWorker owner;

    private SosFailureListener(SosUploadWorker owner) {
        this.owner = owner;
    }

    public static RequestErrorListener create(final SosUploadWorker owner) {
        return new SosFailureListener(owner);
    }

    @Override public void onErrorResponse(PlugError error) {
        owner.onFailureSos(null, error);
    }

}
