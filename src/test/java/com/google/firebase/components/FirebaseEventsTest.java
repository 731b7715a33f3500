/*
 * Robolectric tests for EventBus and AnalyticsConnectorImpl. The bus holds published events until
 * enablePublishingAndFlushPending, then hands each one to the subscribers of its type, on the
 * executor each subscriber gave or else on the bus's own. The connector is a shared instance that
 * checks origins and names and passes what is valid to the AppMeasurement stub, whose log lines
 * measured() reads back. Its static singleton is cleared before each test, so every test builds
 * its own connector.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.events.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FirebaseEventsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The default name makes isDefaultApp true, and data collection starts enabled.
     */
    private final FirebaseApp defaultApp = new FirebaseApp("[DEFAULT]", true);

    @Before
    public void forgetTheSharedConnector() throws Exception {
        // The connector is kept in a static field that outlives a test; without nulling it,
        // getInstance would hand back an earlier test's connector with its old app and bus.
        Field shared = AnalyticsConnectorImpl.class.getDeclaredField("singleton");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    /** What AppMeasurement was given, less its start. */
    private static List<String> measured() {
        // Strips the Bundle text that follows an event line and drops the start line the stub logs
        // when it is built, so "event app level_up Bundle[...]" becomes "event app level_up".
        return ShadowLog.getLogsForTag("AppMeasurement").stream().map(log -> log.msg.replaceAll(" Bundle.*", ""))
                .filter(msg -> !msg.startsWith("start")).collect(Collectors.toList());
    }

    private static Event<DataCollectionDefaultChange> dataCollection(boolean enabled) {
        return new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(enabled));
    }

    @Test
    public void busHoldsEventsUntilFlushedThenDeliversThemByTypeOnEachHandlersExecutor() {
        List<String> seen = new ArrayList<>();
        List<String> executors = new ArrayList<>();
        // Each executor notes its name and runs the task at once, so delivery is synchronous and
        // the executor used can be seen.
        Executor busExecutor = task -> { executors.add("bus"); task.run(); };
        Executor ownExecutor = task -> { executors.add("own"); task.run(); };
        EventBus bus = new EventBus(busExecutor);
        // With no executor given, this handler runs on the bus's executor.
        bus.subscribe(String.class, event -> seen.add("default " + event.getPayload()));
        bus.subscribe(String.class, ownExecutor, event -> seen.add("own " + event.getPayload()));
        bus.subscribe(Integer.class, event -> seen.add("number " + event.getPayload()));

        bus.publish(new Event<>(String.class, "early"));
        // Publishing is not yet enabled, so the event is held.
        assertEquals(Collections.emptyList(), seen);

        bus.enablePublishingAndFlushPending();
        // A second flush delivers nothing more, because held events go out only once.
        bus.enablePublishingAndFlushPending();
        // Sorting makes the check independent of the order in which the two String handlers are
        // called.
        Collections.sort(seen);
        Collections.sort(executors);
        assertEquals(Arrays.asList("default early", "own early"), seen);
        assertEquals(Arrays.asList("bus", "own"), executors);

        seen.clear();
        // Now that publishing is enabled, an event is delivered at once and only to the Integer
        // handler.
        bus.publish(new Event<>(Integer.class, 7));
        assertEquals(Collections.singletonList("number 7"), seen);
    }

    @Test
    public void connectorIsSharedAndPassesValidEventsAndUserProperties() {
        AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(defaultApp, context, new EventBus(Runnable::run));
        // A different app and bus still give back the first connector.
        assertSame(connector, AnalyticsConnectorImpl.getInstance(new FirebaseApp("other", false), context, new EventBus(Runnable::run)));

        Bundle params = new Bundle();
        params.putInt("level", 3);
        connector.logEvent("app", "level_up", params);
        connector.setUserProperty("app", "favourite_hour", "7");

        assertEquals(Arrays.asList("event app level_up", "user property app favourite_hour=7"), measured());
    }

    @Test
    public void connectorDropsWhatFailsTheNamingRules() {
        AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(defaultApp, context, new EventBus(Runnable::run));
        Bundle badKey = new Bundle();
        badKey.putString("bad-key", "x");
        Bundle tooMany = new Bundle();
        for (int i = 0; i < 26; i++) {
            tooMany.putInt("p" + i, i);
        }
        // This name is 41 characters, one over the limit of 40 in ConnectorChecks. Its first 25
        // characters are one over the limit of 24 for user property names, and tooMany holds 26
        // parameters against a limit of 25.
        String longName = String.join("", Collections.nCopies(41, "x"));

        // Each event below except the fcm one breaks one rule: an origin starting with a digit, a
        // space in the name, the reserved ga_ prefix, a name too long, a key with a hyphen, too
        // many parameters, or a reserved event. notification_open passes only because its origin
        // is fcm.
        connector.logEvent("1app", "level_up", null);
        connector.logEvent("app", "level up", null);
        connector.logEvent("app", "ga_level", null);
        connector.logEvent("app", longName, null);
        connector.logEvent("app", "level_up", badKey);
        connector.logEvent("app", "level_up", tooMany);
        connector.logEvent("app", "first_open", null);
        connector.logEvent("fcm", "notification_open", null);
        // user_id is reserved, firebase_ is a reserved prefix and the 25 character name is too
        // long, which leaves hour_24 as the only user property that passes.
        connector.setUserProperty("app", "user_id", "u");
        connector.setUserProperty("app", "firebase_hour", "7");
        connector.setUserProperty("app", longName.substring(0, 25), "7");
        connector.setUserProperty("app", "hour_24", "7");

        assertEquals(Arrays.asList("event fcm notification_open", "user property app hour_24=7"), measured());
    }

    @Test
    public void dataCollectionChangesOnTheBusReachMeasurementForTheDefaultAppOnly() throws Exception {
        EventBus bus = new EventBus(Runnable::run);
        AnalyticsConnectorImpl.getInstance(defaultApp, context, bus);
        // The bus is not yet flushed, so the change waits and measurement receives nothing.
        bus.publish(dataCollection(false));
        assertEquals(Collections.emptyList(), measured());

        bus.enablePublishingAndFlushPending();
        // Once the bus is flushed, the default app's connector turns the false payload into
        // setMeasurementEnabled(false).
        assertEquals(Collections.singletonList("measurement enabled false"), measured());

        // Clears the shared connector and the log so that a new connector is built for an app
        // named other.
        forgetTheSharedConnector();
        ShadowLog.clear();
        EventBus otherBus = new EventBus(Runnable::run);
        AnalyticsConnectorImpl.getInstance(new FirebaseApp("other", true), context, otherBus);
        // Publishing is enabled before this change, so it is delivered at once, and the empty log
        // comes only from the app not being the default.
        otherBus.enablePublishingAndFlushPending();
        otherBus.publish(dataCollection(false));
        assertEquals(Collections.emptyList(), measured());
    }
}
