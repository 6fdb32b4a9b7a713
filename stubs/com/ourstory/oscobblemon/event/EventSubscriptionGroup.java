// Replacement for com.ourstory.oscobblemon, written from its callers: subscriptions that are ended together.
package com.ourstory.oscobblemon.event;

import com.cobblemon.mod.common.api.reactive.ObservableSubscription;

import java.util.ArrayList;
import java.util.List;

public final class EventSubscriptionGroup {
    private final List<ObservableSubscription<?>> subscriptions = new ArrayList<>();

    public synchronized <T> ObservableSubscription<T> track(ObservableSubscription<T> subscription) {
        subscriptions.add(subscription);
        return subscription;
    }

    public synchronized boolean isEmpty() {
        return subscriptions.isEmpty();
    }

    public synchronized void unsubscribeAll() {
        subscriptions.forEach(ObservableSubscription::unsubscribe);
        subscriptions.clear();
    }
}
