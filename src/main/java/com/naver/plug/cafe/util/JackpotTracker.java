/*
 * Builds one JackpotLog from an event's scene, action and classifier and sends it with the SDK
 * context from G; every call sends a new entry.
 */
package com.naver.plug.cafe.util;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotLog;

/**
 * Sends one log entry for an event.
 */
public class JackpotTracker {
    public static void track(JackpotLog.Event event) {
        new JackpotLog<>()
                .setSceneId(event.getSceneId())
                .setActionId(event.getAction())
                .setClassifier(event.getClassifier())
                .send(G.getContext());
    }
}
