/*
 * Collects distinct pending values from any thread and hands them out in one batch. Enqueue, clear
 * and the snapshot in flush share the object lock.
 */
package fr.brarilia.cobblemonpokesnackscontrols.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

public final class DeferredUpdateQueue<T> {
    /**
     * A LinkedHashSet drops duplicate enqueues and keeps the order of first insertion.
     */
    private final Set<T> pending = new LinkedHashSet<>();

    public synchronized void enqueue(T value) {
        pending.add(Objects.requireNonNull(value, "value"));
    }

    public void flush(Consumer<? super T> consumer) {
        Objects.requireNonNull(consumer, "consumer");
        final List<T> updates;
        synchronized (this) {
            if (pending.isEmpty()) return;
            updates = new ArrayList<>(pending);
            pending.clear();
        }
        // The consumer runs after the lock is released, so values it enqueues do not block and go
        // into the next batch.
        updates.forEach(consumer);
    }

    public synchronized void clear() {
        pending.clear();
    }

    synchronized int diagnosticPendingCount() {
        return pending.size();
    }
}
