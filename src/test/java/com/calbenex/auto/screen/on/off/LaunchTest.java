/*
 * One launch behind the package check, with preset preferences, then a check of everything setup
 * leaves behind. That covers the application class, a FirebaseMessaging log ending in
 * TalkingClock, the launch count, the settings fragment, both switches, and the loading dialog
 * closing.
 */
package com.calbenex.auto.screen.on.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Switch;

import com.calbenex.auto.screen.on.off.SpeakingService.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends BehindPackageCheck {

    @Test
    public void launchRunsTheSetupBehindThePackageCheck() throws Exception {
        // commit writes synchronously, so the launch reads these values. "startswitch" on and
        // "switch" off should come back as the two switch states.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("startswitch", "on").putString("switch", "off").commit();

        MainActivity activity = launch(null);
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(log -> log.msg.endsWith("TalkingClock")));
        // Fresh preferences, so this first launch counts as 1.
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("launchCount", 0));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        assertTrue(((Switch) activity.findViewById(R.id.startswitch)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.switch1)).isChecked());

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        // waitFor idles the looper up to 200 times, each for one simulated second, until the
        // dialog hides.
        waitFor(() -> !loading.isShowing());
    }
}
