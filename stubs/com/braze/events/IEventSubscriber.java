// Stand-in for Braze's Android SDK (not served by any reachable registry): receives SDK events.
package com.braze.events;

public interface IEventSubscriber<T> {
    void trigger(T event);
}
