/*
 * Gives the process one analytics connector that passes events and user properties to
 * AppMeasurement, but only once they pass ConnectorChecks. getInstance builds it lazily with
 * double-checked locking and starts the measurement service with settings taken from a bundle. For
 * the default app it also subscribes to data-collection default changes, and that handler reaches
 * the singleton under the same class lock. logEvent and setUserProperty return quietly, with no
 * error, when any check fails.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.internal.MeasurementService;
import com.google.android.gms.measurement.internal.MeasurementSettings;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.ConnectorChecks;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

    // Use volatile to guarantee visibility of the fully initialised instance to other threads.
    private static volatile AnalyticsConnector singleton;

    private final AppMeasurement appMeasurement;
    final Map<String, Object> a;

    /**
     * Private, so instances come only from getInstance; a null AppMeasurement is rejected here.
     */
    private AnalyticsConnectorImpl(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        a = new ConcurrentHashMap<>();
    }

    /**
     * All four null checks run on every call, even when the singleton already exists. Once it is
     * built, the app, context and subscriber of later calls are not used, so the first caller's
     * app decides the settings.
     */
    public static AnalyticsConnector getInstance(
            FirebaseApp firebaseApp, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());

        // The unlocked read lets later calls skip the lock. The second check inside the lock keeps
        // two racing threads from both starting the service.
        if (singleton == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (singleton == null) {
                    Bundle bundle = new Bundle(1);
                    // The data-collection default and the change subscription are set only for
                    // the default app; otherwise the bundle stays empty.
                    if (firebaseApp.isDefaultApp()) {
                        // Runnable::run as the executor makes the handler run on whatever thread
                        // publishes the event.
                        subscriber.subscribe(
                                DataCollectionDefaultChange.class,
                                Runnable::run,
                                event -> {
                                    // The handler reads the new flag and forwards it under the
                                    // class lock, so it relies on singleton being set by the time
                                    // an event arrives.
                                    boolean enabled = event.getPayload().enabled;
                                    // The class lock makes a handler on another thread wait until
                                    // getInstance leaves its locked block, and singleton is
                                    // assigned by then.
                                    synchronized (AnalyticsConnectorImpl.class) {
                                        ((AnalyticsConnectorImpl) singleton).appMeasurement.setMeasurementEnabled(enabled);
                                    }
                                });
                        // The flag is read once, at start; later changes reach measurement only
                        // through the handler.
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    // Assigned last, after the service has started, so the unlocked check only
                    // sees a fully built connector.
                    singleton = new AnalyticsConnectorImpl(MeasurementService.start(context, MeasurementSettings.fromBundle(bundle)).getAppMeasurement());
                }
            }
        }
        return singleton;
    }

    @Override
    public void logEvent(String origin, String name, Bundle bundle) {
        // A null bundle becomes an empty one, so the checks and the internal call always get a
        // bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The checks run in order: origin, then name with parameters, then whether this origin may
        // log this event. The first failure returns with nothing logged.
        if (!ConnectorChecks.isValidOrigin(origin)) {
            return;
        }
        if (!ConnectorChecks.isValidEvent(name, bundle)) {
            return;
        }
        if (!ConnectorChecks.isValidEventForOrigin(origin, name, bundle)) {
            return;
        }
        appMeasurement.logEventInternal(origin, name, bundle);
    }

    @Override
    public void setUserProperty(String origin, String name,
            Object value) {
        if (!ConnectorChecks.isValidOrigin(origin)) {
            return;
        }
        // The value itself is not checked; only the origin and the property name are.
        if (!ConnectorChecks.isValidUserPropertyForOrigin(origin, name)) {
            return;
        }
        appMeasurement.setUserPropertyInternal(origin, name, value);
    }

}
