package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.ac;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.a.av;
import com.google.android.gms.measurement.a.l;
import com.google.firebase.a.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds a single process-wide connector; all event and user-property calls go through the wrapped
 * measurement instance after passing the checks below.
 */
public class b_2 implements a_2 {

    // Use volatile to guarantee visibility of the fully initialised instance to other threads.
    private static volatile a_2 b;

    private final AppMeasurement c;
    final Map<String, Object> a;

    private b_2(AppMeasurement appMeasurement) {
        ac.a(appMeasurement);
        this.c = appMeasurement;
        a = new ConcurrentHashMap<>();
    }

    /**
     * Returns the shared instance, creating it on the first call under a class lock so that
     * concurrent callers see the same one.
     */
    public static a_2 a(
            com.google.firebase.b_2 firebaseApp, Context context, d subscriber) {
        ac.a(firebaseApp);
        ac.a(context);
        ac.a(subscriber);
        ac.a(context.getApplicationContext());

        if (b == null) {
            synchronized (b_2.class) {
                if (b == null) {
                    Bundle bundle = new Bundle(1);
                    // The data-collection default and the change subscription are set only when
                    // the app reports true here; otherwise the bundle stays empty.
                    if (firebaseApp.f()) {
                        subscriber.a(
                                com.google.firebase.a_2.class,
                                Runnable::run,
                                event -> {
                                    // The handler reads the new flag and forwards it under the
                                    // class lock, so it relies on b being set by the time an event
                                    // arrives.
                                    boolean enabled = ((com.google.firebase.a_2) event.b()).a;
                                    synchronized (b_2.class) {
                                        ((b_2) b).c.a(enabled);
                                    }
                                });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.e());
                    }
                    // Assigned last, after the bundle is filled, so no thread sees an instance
                    // built without the data-collection setting.
                    b = new b_2(av.a(context, l.a(bundle)).i());
                }
            }
        }
        return b;
    }

    /**
     * A null bundle is replaced with an empty one, so the checks below never see null. The event
     * is dropped silently if any check fails.
     */
    @Override
    public void a(String origin, String name, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.a(origin)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.a(name, bundle)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.a(origin, name, bundle)) {
            return;
        }
        c.logEventInternal(origin, name, bundle);
    }

    /**
     * The user property is dropped silently unless both the origin and the origin/name pair pass
     * their checks.
     */
    @Override
    public void a(String origin, String name,
            Object value) {
        if (!com.google.firebase.analytics.connector.internal.b_2.a(origin)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.a(origin, name)) {
            return;
        }
        c.a(origin, name, value);
    }

}
