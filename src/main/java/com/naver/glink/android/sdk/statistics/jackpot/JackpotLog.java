/*
 * Collects the fields of one analytics log entry in insertion-ordered maps through chained
 * setters, then builds them once into a single map that is handed to the log request sender.
 * Setters return T, the subclass type, so a chain keeps access to subclass methods. The build step
 * runs the putBeforeSending hook, stamps event_time and nests any extras under "extra", and it
 * runs at most once until clear. send can repeat unless multiple sends are turned off; clear
 * empties both maps and resets both flags so the object can be reused.
 */
package com.naver.glink.android.sdk.statistics.jackpot;

import android.content.Context;

import com.naver.plug.cafe.api.requests.LogRequests;
import com.naver.plug.cafe.util.DebugLog;
import com.naver.plug.cafe.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class JackpotLog<T extends JackpotLog> {
    private static final Logger logger = Logger.getLogger("JackpotLog");
    /**
     * Guards build so the hook and event_time run once; setters called after that still write into
     * the same dataMap that getLog returns.
     */
    private boolean isBuilt = false;
    private boolean isSent = false;
    private boolean allowMultipleSend = true;
    private Map<String, Object> dataMap = new LinkedHashMap<>();
    private Map<String, Object> extraDataMap = new LinkedHashMap<>();

    public interface Event {
        String getSceneId();

        String getClassifier();

        JackpotAction getAction();
    }

    public T setSceneId(String sceneId) {
        dataMap.put("scene_id", sceneId);
        return (T) this;
    }

    public T setActionId(JackpotAction action) {
        dataMap.put("action_id", action.getId());
        return (T) this;
    }

    public T setClassifier(String classifier) {
        dataMap.put("classifier", classifier);
        return (T) this;
    }

    private T setEventTime() {
        dataMap.put("event_time", System.currentTimeMillis());
        return (T) this;
    }

    public T setAllowMultipleSend(boolean allowMultipleSend) {
        this.allowMultipleSend = allowMultipleSend;
        return (T) this;
    }

    public T putExtra(String key, String value) {
        extraDataMap.put(key, value);
        return (T) this;
    }

    public T putExtra(String key, Enum value) {
        extraDataMap.put(key, value.name());
        return (T) this;
    }

    public T putExtra(String key, Integer value) {
        extraDataMap.put(key, value);
        return (T) this;
    }

    public T putExtra(String key, Long value) {
        extraDataMap.put(key, value);
        return (T) this;
    }

    public T putExtra(String key, boolean value) {
        extraDataMap.put(key, value);
        return (T) this;
    }

    public T putExtra(Map<String, Object> extras) {
        extraDataMap.putAll(extras);
        return (T) this;
    }

    /**
     * The hook runs first so subclass entries land before event_time; the time is taken at first
     * build, not at creation. extraDataMap is nested by reference, so later putExtra calls still
     * show up.
     */
    private void build() {
        if (!isBuilt) {
            putBeforeSending();
            setEventTime();
            if (!extraDataMap.isEmpty()) {
                dataMap.put("extra", extraDataMap);
            }
            isBuilt = true;
        }
    }

    protected void putBeforeSending() {
    }

    public Map<String, Object> getLog() {
        build();
        try {
            return dataMap;
        } catch (Exception e) {
            logger.error(e);
        }
        return null;
    }

    public void send(Context context) {
        // With the default true, every call sends the same built map again with the unchanged
        // event_time.
        if (!allowMultipleSend && isSent) {
            DebugLog.getInstance().log(getClass().getSimpleName() + ": Log already sent. does not allow multiple send");
            return;
        }

        LogRequests.sendLog(getLog());

        isSent = true;
    }

    /**
     * Clearing both flags lets the next getLog or send rebuild with a fresh event_time.
     */
    public void clear() {
        dataMap.clear();
        extraDataMap.clear();
        isBuilt = false;
        isSent = false;
    }
}
