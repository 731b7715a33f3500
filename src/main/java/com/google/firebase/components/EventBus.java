package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Holds events that are published before enablePublishingAndFlushPending() is called, then sends
 * each event to every handler registered for its type, using that handler's executor.
 */
class EventBus implements Publisher, Subscriber {
    private final Executor defaultExecutor;
    /**
     * This is a plain HashMap, so every read and write of it happens under the bus's lock. The
     * per-type maps are concurrent because they are iterated outside that lock.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();
    // Events published before the queue is flushed; null afterwards. Guarded by this.
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

    EventBus(Executor executor) {
        this.defaultExecutor = executor;
    }

    /**
     * While the queue exists the event is only stored. After enablePublishingAndFlushPending() it
     * is sent at once, and handlers run outside the lock.
     */
    public void publish(final Event<?> event) {
        Preconditions.checkNotNull(event);
        // The check and the append use the same lock as the flush. An event is therefore either
        // queued before the queue is detached or dispatched directly, never lost in between.
        synchronized (this) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        for (final Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            entry.getValue().execute(new Runnable() {
                public void run() {
                    entry.getKey().handle((Event) event);
                }
            });
        }
    }

    /**
     * Returns a live view of a concurrent map, so handlers added during the dispatch loop may or
     * may not receive the current event.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> handlers;
        // Only the exact event type is looked up; handlers registered for a supertype or interface
        // are not called.
        handlers = this.handlerMap.get(event.getType());
        return handlers == null ? Collections.emptySet() : handlers.entrySet();
    }

    /**
     * The map is keyed by handler, so subscribing the same handler again for a type replaces its
     * executor rather than adding a second delivery.
     */
    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor,
            EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        if (!this.handlerMap.containsKey(type)) {
            this.handlerMap.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.handlerMap.get(type)).put(handler, executor);
    }

    /**
     * Uses the executor given to the constructor.
     */
    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.defaultExecutor, handler);
    }

    /**
     * The queue is detached under the lock and replayed outside it. Later calls find pendingEvents
     * null and do nothing, so each queued event is delivered once.
     */
    final void enablePublishingAndFlushPending() {
        Queue<Event<?>> ready = null;
        synchronized (this) {
            if (this.pendingEvents != null) {
                ready = this.pendingEvents;
                this.pendingEvents = null;
            }
        }
        if (ready != null) {
            for (Event<?> event : ready) {
                // Replay goes through publish, which now finds pendingEvents null, so queued
                // events are handed to their executors in the order they were queued.
                publish(event);
            }
        }
    }
}
