/*
 * Uploads the new photos of a post step and swaps each local file path for the server url.
 * verifyStatus validates the step data, removes photos whose files are missing or empty and counts
 * the rest into totalCount. startUpload, called from doInBackground, requests an upload key once.
 * onUploadKeyReceived stores the key and calls uploadPhotos, which sends one request per photo.
 * Each success raises completedCount and reports progress, the step completes when completedCount
 * reaches totalCount, and any failure fails the step.
 */
package com.naver.plug.moot.sos.upload;

import com.naver.glink.android.sdk.G;
import com.naver.plug.cafe.api.responses.ImageUploadResponse;
import com.naver.plug.cafe.api.requests.PhotoUploadRequests;
import com.naver.plug.cafe.util.Logger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.RequestFactory;
import com.naver.plug.moot.api.request.RequestHandle;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.comment.PhotoMetadata;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.entity.PhotoStepData;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.support.annotation.NonNull;

public class PhotoUploadWorker extends StepWorker {

    private static final Logger log = Logger.getLogger("PhotoWorker");

    private PhotoStepData photoData;

    /**
     * Set on the first startUpload only, so a repeated start does not request a second upload key.
     */
    private RequestHandle<MootResponses.MootPhotoUploadKeyResponse> uploadRequest;
    /**
     * Created in onPreExecute, filled by uploadPhotos and set to null by cancelRequests.
     */
    private List<Request<? extends Response>> requests;

    /**
     * totalCount is fixed by verifyStatus and completedCount rises on each successful upload; the
     * step completes when the two are equal.
     */
    private int totalCount = 0;
    private int completedCount = 0;

    /**
     * Passed to every image upload request; it must be set before uploadPhotos runs.
     */
    MootResponses.MootPhotoUploadKeyResponse uploadKey;

    public PhotoUploadWorker(final MootStepwiseTaskService service) {
        super(service, Step.PHOTO_UPLOAD);
    }

    @Override
    protected StepBaseData doInBackground(final StepBaseData... params) {
        return startUpload(params);
    }

    @Override public boolean verifyStatus(final StepBaseData stepBaseData) {
        log.debug(":::PostingWorker : PhotoWorker valifyStatus");
        // Stored before any check, so stepData holds the new value even when this returns false.
        stepData = stepBaseData;
        if (stepData == null) {
            return false;
        }

        if (!(stepData instanceof PhotoStepData)) {
            return false;
        }

        photoData = (PhotoStepData) stepData;
        final Map<String, Post.Content.Photo> photos = photoData.getPhotos();
        if (photos == null || photos.size() < 1) {
            return false;
        }
        if (stepData.step == Step.CANCEL) {
            return false;
        }

        // Only photos that are new and backed by a non-empty file add to totalCount. New photos
        // with a missing or empty file are removed from the post; other photos stay unchanged.
        for (final String key : new ArrayList<>(photos.keySet())) {
            // The loop walks a copy of the keys, so photos.remove does not disturb the iteration.
            final Post.Content.Photo photo = photos.get(key);
            if (photo != null && photo.isNew()) {
                File file = new File(photo.getImageUrl());
                if (file.exists()) {
                    if (file.length() > 0) {
                        totalCount++;
                    } else {
                        final String stacktrace = String.format("PhotoWorker::FileSize = 0, %s", photo.getImageUrl());
                        log.error(stacktrace, new Throwable(stacktrace));
                        photos.remove(key);
                    }
                } else {
                    photos.remove(key);
                }
            }
        }

        // Example: three new photos, one with an empty file, leave totalCount at 2 and return
        // true; if none remain, it returns false.
        if (totalCount < 1) {
            return false;
        } else {
            return true;
        }
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        requests = new ArrayList<>();
    }

    protected StepBaseData startUpload(final StepBaseData... params) {
        log.debug(":::PostingWorker : PhotoWorker start -> %s (phase:%s)", stepData.getTaskId(), stepData.step.name());

        // A failed key request reaches onStepFailed through PhotoErrorListener.
        if (uploadRequest == null) {
            uploadRequest = RequestFactory.requestPhotoUploadKey(PhotoUploadKeyListener.create(this), PhotoErrorListener.create(this));
        }

        // Returns the unchanged step data at once; the upload continues in request callbacks.
        return stepData;
    }

    void onUploadKeyReceived(final MootResponses.MootPhotoUploadKeyResponse key) {
        uploadKey = key;
        uploadPhotos();
    }

    final void uploadPhotos() {
        // Every photo left in the map is tried; zero-length files are logged and skipped without
        // sending a request.
        for (final Map.Entry<String, Post.Content.Photo> entry : photoData.getPhotos().entrySet()) {
            final Post.Content.Photo photo = entry.getValue();
            final File file = new File(photo.getImageUrl());

            if (file.length() <= 0) {
                final String stacktrace = String.format("PhotoUploadWorker::Failure FileSize=0, %s", photo);
                log.error(stacktrace, new Throwable(stacktrace));
                continue;
            }

            final Request<ImageUploadResponse> request = PhotoUploadRequests.create(uploadKey, file);
            request.execute(G.getContext(), new RequestListener<ImageUploadResponse>() {
                @Override public void onSuccess(@NonNull final ImageUploadResponse response) {
                    completedCount++;
                    updateProgress();

                    // The local path is replaced by the url from the response, and the returned
                    // width and height become its metadata.
                    photo.setImageUrl(response.url);
                    photo.setMetadata(new PhotoMetadata(response.width, response.height));

                    // Fires once, on the success that brings the count up to the expected number:
                    // with totalCount 3 it fires on the third onSuccess.
                    if (totalCount == completedCount) {
                        service.onStepCompleted(stepData);
                    }
                }

                @Override public void onFailure(@NonNull final PlugError error) {
                    // A single failed upload fails the whole step; the other requests are not
                    // cancelled here.
                    onStepFailed(stepData, null);
                }
            });

            // Tracked so cancelWork can cancel requests that are still running.
            requests.add(request);
        }
    }

    private void updateProgress() {
        // Integer percent, rounded down: 1 of 3 gives 33 and 2 of 3 gives 66. totalCount is at
        // least 1 once verifyStatus has returned true.
        final int prog = completedCount * 100 / totalCount;
        service.onStepProgress(stepData, prog, completedCount, totalCount);
    }

    private void cancelRequests() {
        if (requests != null) {
            for (final Request request : requests) {
                request.cancel();
            }
            // After this, a second cancel does nothing.
            requests = null;
        }
    }

    @Override public void cancelWork() {
        cancelRequests();
    }

}
