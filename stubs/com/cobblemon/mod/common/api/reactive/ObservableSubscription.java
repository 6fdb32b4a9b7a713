// Stand-in for Cobblemon 1.7: a handler subscribed to an observable.
package com.cobblemon.mod.common.api.reactive;

import java.util.function.Consumer;

public final class ObservableSubscription<T> {
    private final EventObservable<T> observable;
    private final Consumer<T> handler;

    ObservableSubscription(EventObservable<T> observable, Consumer<T> handler) {
        this.observable = observable;
        this.handler = handler;
    }

    void handle(T event) {
        handler.accept(event);
    }

    public void unsubscribe() {
        observable.unsubscribe(this);
    }
}
