/*
 * Keeps a static map from each subscriber to the one event type it accepts and delivers posted
 * events by instance checks.
 */
package com.naver.plug.cafe.util.bus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's event bus: post hands an event, on the calling thread, to every subscriber registered
 * for its type.
 */
public class PlugBus {
    public interface Subscriber<T> {
        void onEvent(T event);
    }

    /**
     * Insertion ordered, so subscribers hear events in registration order; keyed by subscriber, so
     * registering one again only changes its type.
     */
    private static final Map<Subscriber<?>, Class<?>> SUBSCRIBERS = new LinkedHashMap<>();

    public static synchronized <T> void register(Class<T> type, Subscriber<T> subscriber) {
        SUBSCRIBERS.put(subscriber, type);
    }

    public static synchronized void unregister(Subscriber<?> subscriber) {
        SUBSCRIBERS.remove(subscriber);
    }

    @SuppressWarnings("unchecked")
    public static void post(Object event) {
        List<Map.Entry<Subscriber<?>, Class<?>>> entries;
        synchronized (PlugBus.class) {
            // A copy is taken under the lock and walked outside it, so a subscriber may register
            // or unregister during delivery without breaking the loop.
            entries = new ArrayList<>(SUBSCRIBERS.entrySet());
        }
        for (Map.Entry<Subscriber<?>, Class<?>> entry : entries) {
            // isInstance also matches subtypes, and a null event matches nothing.
            if (entry.getValue().isInstance(event)) {
                ((Subscriber<Object>) entry.getKey()).onEvent(event);
            }
        }
    }
}
