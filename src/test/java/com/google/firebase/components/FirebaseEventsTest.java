package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.a.a_2;
import com.google.firebase.analytics.connector.b_2;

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
    private final com.google.firebase.b_2 defaultApp = new com.google.firebase.b_2("[DEFAULT]", true);

    @Before
    public void forgetTheSharedConnector() throws Exception {
        Field shared = b_2.class.getDeclaredField("b");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    /** What AppMeasurement was given, less its start. */
    private static List<String> measured() {
        return ShadowLog.getLogsForTag("AppMeasurement").stream().map(log -> log.msg.replaceAll(" Bundle.*", ""))
                .filter(msg -> !msg.startsWith("start")).collect(Collectors.toList());
    }

    private static a_2<com.google.firebase.a_2> dataCollection(boolean enabled) {
        return new a_2<>(com.google.firebase.a_2.class, new com.google.firebase.a_2(enabled));
    }

    @Test
    public void busHoldsEventsUntilFlushedThenDeliversThemByTypeOnEachHandlersExecutor() {
        List<String> seen = new ArrayList<>();
        List<String> executors = new ArrayList<>();
        Executor busExecutor = task -> { executors.add("bus"); task.run(); };
        Executor ownExecutor = task -> { executors.add("own"); task.run(); };
        n bus = new n(busExecutor);
        bus.a(String.class, event -> seen.add("default " + event.b()));
        bus.a(String.class, ownExecutor, event -> seen.add("own " + event.b()));
        bus.a(Integer.class, event -> seen.add("number " + event.b()));

        bus.a(new a_2<>(String.class, "early"));
        assertEquals(Collections.emptyList(), seen);

        bus.a();
        bus.a();
        Collections.sort(seen);
        Collections.sort(executors);
        assertEquals(Arrays.asList("default early", "own early"), seen);
        assertEquals(Arrays.asList("bus", "own"), executors);

        seen.clear();
        bus.a(new a_2<>(Integer.class, 7));
        assertEquals(Collections.singletonList("number 7"), seen);
    }

    @Test
    public void connectorIsSharedAndPassesValidEventsAndUserProperties() {
        com.google.firebase.analytics.connector.a_2 connector = b_2.a(defaultApp, context, new n(Runnable::run));
        assertSame(connector, b_2.a(new com.google.firebase.b_2("other", false), context, new n(Runnable::run)));

        Bundle params = new Bundle();
        params.putInt("level", 3);
        connector.a("app", "level_up", params);
        connector.a("app", "favourite_hour", (Object) "7");

        assertEquals(Arrays.asList("event app level_up", "user property app favourite_hour=7"), measured());
    }

    @Test
    public void connectorDropsWhatFailsTheNamingRules() {
        com.google.firebase.analytics.connector.a_2 connector = b_2.a(defaultApp, context, new n(Runnable::run));
        Bundle badKey = new Bundle();
        badKey.putString("bad-key", "x");
        Bundle tooMany = new Bundle();
        for (int i = 0; i < 26; i++) {
            tooMany.putInt("p" + i, i);
        }
        String longName = String.join("", Collections.nCopies(41, "x"));

        connector.a("1app", "level_up", (Bundle) null);
        connector.a("app", "level up", (Bundle) null);
        connector.a("app", "ga_level", (Bundle) null);
        connector.a("app", longName, (Bundle) null);
        connector.a("app", "level_up", badKey);
        connector.a("app", "level_up", tooMany);
        connector.a("app", "first_open", (Bundle) null);
        connector.a("fcm", "notification_open", (Bundle) null);
        connector.a("app", "user_id", (Object) "u");
        connector.a("app", "firebase_hour", (Object) "7");
        connector.a("app", longName.substring(0, 25), (Object) "7");
        connector.a("app", "hour_24", (Object) "7");

        assertEquals(Arrays.asList("event fcm notification_open", "user property app hour_24=7"), measured());
    }

    @Test
    public void dataCollectionChangesOnTheBusReachMeasurementForTheDefaultAppOnly() throws Exception {
        n bus = new n(Runnable::run);
        b_2.a(defaultApp, context, bus);
        bus.a(dataCollection(false));
        assertEquals(Collections.emptyList(), measured());

        bus.a();
        assertEquals(Collections.singletonList("measurement enabled false"), measured());

        forgetTheSharedConnector();
        ShadowLog.clear();
        n otherBus = new n(Runnable::run);
        b_2.a(new com.google.firebase.b_2("other", true), context, otherBus);
        otherBus.a();
        otherBus.a(dataCollection(false));
        assertEquals(Collections.emptyList(), measured());
    }
}
