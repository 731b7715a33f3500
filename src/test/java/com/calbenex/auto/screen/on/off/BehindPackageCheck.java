package com.calbenex.auto.screen.on.off;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calbenex.auto.screen.on.off.a.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Tests of the screen's setup begin behind the package-id check, from their own code. */
public abstract class BehindPackageCheck {
    private String expectedPackage;

    @Before
    public void passPackageCheck() {
        // Saved so the @After step can restore it for tests that do not extend this class.
        expectedPackage = PackageIdHolder.packageName;
        PackageIdHolder.packageName = RuntimeEnvironment.getApplication().getPackageName();
        // AppConfig keeps its preferences statically: each test's app gets its own.
        AppConfig.prefs = null;
    }

    @After
    public void resetPackageCheck() {
        PackageIdHolder.packageName = expectedPackage;
    }

    static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Idles the main looper, letting posted and delayed work run, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, which is up to 10 s of real sleep and 200 s of looper time. This
        // lets both background threads and delayed main-thread work progress.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
