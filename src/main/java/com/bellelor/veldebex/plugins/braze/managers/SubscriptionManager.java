/*
 * Keeps a process-wide registry of Braze event subscribers keyed by plugin callback id, so a
 * subscription made in one call can be removed later by id or all at once. Each entry keeps the
 * event class beside the subscriber because Braze's removeSingleSubscription needs both.
 */
package com.bellelor.veldebex.plugins.braze.managers;

import android.content.Context;

import com.braze.Braze;
import com.braze.events.IEventSubscriber;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SubscriptionManager {

    public static class SubscriberInfo<T> {
        final IEventSubscriber<T> subscriber;
        final Class<T> eventType;

        SubscriberInfo(IEventSubscriber<T> subscriber, Class<T> eventType) {
            this.subscriber = subscriber;
            this.eventType = eventType;
        }
    }

    // Store subscribers and their event types
    public static final Map<String, SubscriberInfo<?>> subscribers = new HashMap<>();

    public static <T> void addSubscriber(String id, IEventSubscriber<T> subscriber, Class<T> eventType) {
        subscribers.put(id, new SubscriberInfo<>(subscriber, eventType));
    }

    public static boolean removeSubscriber(String id, Context context) {
        // Removing from the map first means a second call with the same id returns false and does
        // not unsubscribe twice.
        SubscriberInfo<?> subscriberInfo = subscribers.remove(id);
        if (subscriberInfo != null) {

            removeSubscription(context, subscriberInfo);

            return true;
        }
        return false;
    }

    /**
     * The generic helper binds the wildcard type, so subscriber and eventType share one T in the
     * Braze call.
     */
    private static <T> void removeSubscription(Context context, SubscriberInfo<T> subscriberInfo) {
        Braze.getInstance(context).removeSingleSubscription(subscriberInfo.subscriber, subscriberInfo.eventType);
    }

    public static void removeAllSubscribers(Context context) {
        // Create a copy of the keys to avoid ConcurrentModificationException
        Set<String> subscriberIds = new HashMap<>(subscribers).keySet();
        for (String id : subscriberIds) {
            removeSubscriber(id, context);
        }
    }
}
