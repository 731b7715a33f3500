/*
 * Clicks MainActivity's controls through Robolectric and checks the effects: stored preferences,
 * services started or stopped, dialogs, started intents and "Ads" log lines. Every test launches
 * through BehindPackageCheck.launch, so the package check passes and AppConfig starts with fresh
 * preferences. The shadow queues of started services and activities are drained in order, so each
 * assertion takes the next recorded item.
 */
package com.calbenex.auto.screen.on.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.calbenex.auto.screen.on.off.SpeakingService.ClockPrefs;
import com.calbenex.auto.screen.on.off.SpeakingService.TalkingService;
import com.calbenex.auto.screen.on.off.a.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends BehindPackageCheck {
    /**
     * JUnit makes a new instance per test, so these fields bind to that test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void speakSwitchSetsTheIntervalAndStartsOrStopsTheService() {
        settings.edit().putString("off_value", "30").commit();
        MainActivity activity = launch(null);
        // Launching may itself start or stop the service. Clearing the started queue and taking
        // one stopped record leaves only the click's effects to check.
        shadowApp.clearStartedServices();
        shadowApp.getNextStoppedService();

        activity.findViewById(R.id.startswitch).performClick();
        // Switching on stores the "off_value" of 30 under key "0" and starts TalkingService.
        assertEquals(30, ClockPrefs.getInt(app, "0", -1));
        assertEquals(TalkingService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.startswitch).performClick();
        // Switching off resets key "0" to 0 and stops the service.
        assertEquals(0, ClockPrefs.getInt(app, "0", -1));
        assertEquals(TalkingService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());

        settings.edit().putString("off_value", "10").commit();
        activity.findViewById(R.id.startswitch).performClick();
        // An "off_value" of 10 comes back as 15 under key "0", not as 10.
        assertEquals(15, ClockPrefs.getInt(app, "0", -1));
    }

    @Test
    public void nightModeSwitchFlipsThePrefAndTheMode() {
        MainActivity activity = launch(null);

        activity.findViewById(R.id.switch1).performClick();
        assertEquals("on", settings.getString("switch", null));
        // Each getter's default is the opposite of the expected value, so a missing key fails the
        // assertion.
        assertTrue(ClockPrefs.getBoolean(app, "mode", false));

        activity.findViewById(R.id.switch1).performClick();
        assertEquals("off", settings.getString("switch", null));
        assertFalse(ClockPrefs.getBoolean(app, "mode", true));
    }

    @Test
    public void choosingAnIntervalStoresItAndShowsItsEntry() {
        MainActivity activity = launch(null);
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.content_frame);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Clicks the first preference row, which opens its choice dialog. Choice index 2 should
        // store 60 and show "Every hour".
        list.performItemClick(null, 0, 0);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        choices.getListView().performItemClick(null, 2, 2);
        // The preference posts this dismiss to the dialog's window, which Robolectric leaves detached.
        choices.dismiss();
        // Lets work posted by the click and the dismiss run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(60, ClockPrefs.getInt(app, "0", -1));
        assertEquals("Every hour", ((ListPreference) fragment.findPreference("off_value")).getSummary());
    }

    @Test
    public void ratingPromptOpensOnLaunchesTwoFiveAndTen() {
        for (int launchCount = 1; launchCount <= 11; launchCount++) {
            MainActivity activity = launch(null);
            // The launch count grows by one on each launch, and the "dialog" fragment appears only
            // on launches 2, 5 and 10. Finishing each activity keeps the next launch separate.
            boolean prompt = launchCount == 2 || launchCount == 5 || launchCount == 10;
            assertEquals("launch " + launchCount, prompt,
                    activity.getFragmentManager().findFragmentByTag("dialog") != null);
            activity.finish();
        }
    }

    @Test
    public void ratingPromptToastsLowRatingsAndSendsOthersToTheStore() {
        // A stored count of 1 makes the next launch the second, which opens the prompt.
        setLaunchCount(1);
        MainActivity activity = launch(null);
        DialogFragment prompt = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        RatingBar stars = prompt.getView().findViewById(R.id.rating_bar);

        // A rating of 2 only shows a toast and starts nothing. A rating of 3 opens the store
        // listing.
        stars.setRating(2);
        assertEquals("Please Select 4/5 Stars", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        stars.setRating(3);
        assertStoreListing(shadowOf(activity).getNextStartedActivity());

        // The rate button also opens the store; after idling, the prompt is gone.
        prompt.getView().findViewById(R.id.rate).performClick();
        assertStoreListing(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog"));

        // A stored count of 4 makes the next launch the fifth, opening the prompt again. The "can"
        // button closes it without starting anything.
        setLaunchCount(4);
        activity = launch(null);
        prompt = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        prompt.getView().findViewById(R.id.can).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void setLaunchCount(int count) {
        // This is the activity's private preferences file, the one getPreferences reads under the
        // class name.
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putInt("launchCount", count).commit();
    }

    private static void assertStoreListing(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("market://details?id="));
    }

    @Test
    public void menuSharesRatesAndShowsMoreApps() {
        MainActivity activity = launch(null);
        // Share text ends with the web store URL for this package. Rate opens market details, and
        // more opens a publisher search.
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));

        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.more);
        assertEquals("market://search?q=pub:Sample Developer",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void launchWithALinkOpensItAndFinishes() {
        // A "link" extra makes the activity open it with ACTION_VIEW and finish.
        MainActivity activity = launch(new Intent(app, MainActivity.class)
                .putExtra("link", "https://example.org/offer"));

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/offer", opened.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsFallFromAdMobToFacebookToHouseAdsAndTheSwitchTriesTheInterstitials() throws Exception {
        // initPrefs must come first because BehindPackageCheck set the preferences to null. A
        // non-empty admobB makes AdMob the first banner tried.
        AppConfig.initPrefs(app);
        AppConfig.saveString("admobB", "banner-unit");
        MainActivity activity = launch(null);
        waitFor(() -> !activity.loadingDialog.isShowing());
        List<String> banners = adLog();
        int admob = banners.indexOf("AdMob banner: no ad");
        int facebook = banners.indexOf("Facebook banner: no ad");
        // AdMob's failure must be logged before Facebook's, and a house ads failure must follow
        // Facebook's. The adMy view then stays GONE.
        assertTrue(0 <= admob && admob < facebook);
        assertTrue(banners.subList(facebook, banners.size()).contains("House ads: no ad"));
        assertEquals(View.GONE, activity.findViewById(R.id.adMy).getVisibility());

        ShadowLog.clear();
        // A config whose admobB is empty, replayed from the cache as the server can't be reached.
        AppConfig.saveString("config", RemoteConfigTest.body("com.example.clock").replace("ca-app-pub-banner", ""));
        MainActivity straight = launch(null);
        waitFor(() -> !straight.loadingDialog.isShowing());
        // With an empty admobB, AdMob is never tried, and the banner chain starts at Facebook.
        assertFalse(adLog().contains("AdMob banner: no ad"));
        assertTrue(adLog().contains("Facebook banner: no ad"));

        ShadowLog.clear();
        Object houseAds = straight.houseAds;
        // The night mode switch tries the Appnext and StartApp interstitials and replaces the
        // houseAds object.
        straight.findViewById(R.id.switch1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adLog().contains("Appnext interstitial: no ad"));
        assertTrue(adLog().contains("StartApp interstitial: no ad"));
        assertNotSame(houseAds, straight.houseAds);
    }

    private static List<String> adLog() {
        // Messages logged under the "Ads" tag, in logging order.
        return ShadowLog.getLogsForTag("Ads").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void backLeavesThroughTheHouseAds() {
        MainActivity activity = launch(null);
        // houseAds exists after launch, and back then finishes the activity.
        assertNotNull(activity.houseAds);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
