/*
 * Declares the three recording hooks a game implements as one listener: start, finish with a
 * result string, and error.
 */
package com.naver.glink.android.sdk;

/**
 * Recording hooks that a game can listen to through Callbacks.
 */
public class PlugRecordManager {
    public interface OnRecordManagerListener {
        void onStartRecord();

        void onFinishRecord(String result);

        void onErrorRecord();
    }
}
