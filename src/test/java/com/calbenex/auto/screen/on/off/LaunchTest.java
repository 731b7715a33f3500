package com.calbenex.auto.screen.on.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Switch;

import com.calbenex.auto.screen.on.off.SpeakingService.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private String expectedPackage;

    @Before
    public void passPackageCheck() {
        expectedPackage = PackageIdHolder.packageName;
        PackageIdHolder.packageName = RuntimeEnvironment.getApplication().getPackageName();
    }

    @After
    public void resetPackageCheck() {
        PackageIdHolder.packageName = expectedPackage;
    }

    /** Idles the main looper, letting posted and delayed work run, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void launchRunsTheSetupBehindThePackageCheck() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("startswitch", "on").putString("switch", "off").commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getApplication() instanceof MyApplication);
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(log -> log.msg.endsWith("TalkingClock")));
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("launchCount", 0));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        assertTrue(((Switch) activity.findViewById(R.id.startswitch)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.switch1)).isChecked());

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
    }
}
