package com.google.firebase.components;

import com.google.android.gms.common.internal.ac;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Holds events that are published before a() is called, then sends each event to every handler
 * registered for its type, using that handler's executor.
 */
class n implements com.google.firebase.a.c_2, com.google.firebase.a.d {
    private final Executor c;
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.a.b_2<Object>, Executor>> a = new HashMap();
    // Events published before the queue is flushed; null afterwards. Guarded by this.
    private Queue<com.google.firebase.a.a_2<?>> b = new ArrayDeque<>();

    n(Executor executor) {
        this.c = executor;
    }

    /**
     * While the queue exists the event is only stored. After a() it is sent at once, and handlers
     * run outside the lock.
     */
    public void a(final com.google.firebase.a.a_2<?> event) {
        ac.a(event);
        synchronized (this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (final Map.Entry entry : b(event)) {
            ((Executor) entry.getValue()).execute(new Runnable() {
                public void run() {
                    ((com.google.firebase.a.b_2) entry.getKey()).a(event);
                }
            });
        }
    }

    /**
     * Returns a live view of a concurrent map, so handlers added during the dispatch loop may or
     * may not receive the current event.
     */
    private synchronized Set<Map.Entry<com.google.firebase.a.b_2<Object>, Executor>> b(com.google.firebase.a.a_2<?> event) {
        Map<com.google.firebase.a.b_2<Object>, Executor> handlers;
        handlers = (Map) this.a.get(event.a());
        return handlers == null ? Collections.emptySet() : handlers.entrySet();
    }

    @Override
    public synchronized <T> void a(Class<T> type, Executor executor,
            com.google.firebase.a.b_2<? super T> handler) {
        ac.a(type);
        ac.a(handler);
        ac.a(executor);
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap());
        }
        ((ConcurrentHashMap) this.a.get(type)).put(handler, executor);
    }

    /**
     * Uses the executor given to the constructor.
     */
    @Override
    public <T> void a(Class<T> type, com.google.firebase.a.b_2<? super T> handler) {
        a(type, this.c, handler);
    }

    /**
     * The queue is detached under the lock and replayed outside it. Later calls find b null and do
     * nothing, so each queued event is delivered once.
     */
    final void a() {
        Queue<com.google.firebase.a.a_2<?>> ready = null;
        synchronized (this) {
            if (this.b != null) {
                ready = this.b;
                this.b = null;
            }
        }
        if (ready != null) {
            for (com.google.firebase.a.a_2 event : ready) {
                a(event);
            }
        }
    }
}
