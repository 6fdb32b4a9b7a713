// Stand-in for Cobblemon 1.7: an event that handlers subscribe to and that is posted to them.
package com.cobblemon.mod.common.api.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class EventObservable<T> {
    private final List<ObservableSubscription<T>> subscriptions = new CopyOnWriteArrayList<>();

    public ObservableSubscription<T> subscribe(Consumer<T> handler) {
        ObservableSubscription<T> subscription = new ObservableSubscription<>(this, handler);
        subscriptions.add(subscription);
        return subscription;
    }

    void unsubscribe(ObservableSubscription<T> subscription) {
        subscriptions.remove(subscription);
    }

    public void post(T event) {
        subscriptions.forEach(subscription -> subscription.handle(event));
    }
}
