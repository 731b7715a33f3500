/*
 * Robolectric tests for TalkingService that set the time of day by swapping the JVM's default time
 * zone, run one tick at a time and read back which raw clips its four players were loaded with.
 * The first tickAt starts the service through onStartCommand and joins its worker, while later
 * calls advance the loopers by the 2 s gap between ticks. start writes the interval and night-mode
 * preferences and builds the service only once per test, so later calls change the settings of the
 * running service. The default zone is put back after each test.
 */
package com.calbenex.auto.screen.on.off.SpeakingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.calbenex.auto.screen.on.off.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TalkingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private TalkingService service;
    /**
     * Thread on which the latest MediaPlayer was created, set by the create listener registered in
     * the setup.
     */
    private Thread clipThread;

    @Before
    public void decodeClipsAsADeviceWould() throws Exception {
        // Records the creating thread of each new player, so tickAt can check that the clips are
        // not built on the main thread.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> clipThread = Thread.currentThread());
        for (Field clip : R.raw.class.getFields()) {
            // Each R.raw field holds a resource id, and its android.resource URI is registered as
            // a 1000 ms clip with no preparation delay, because Robolectric's media player needs a
            // MediaInfo for any source it is given.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + app.getPackageName() + "/" + clip.getInt(null)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    @After
    public void restoreClock() {
        // setClock changes the JVM-wide default zone, so each test must restore the zone that was
        // in force before it.
        TimeZone.setDefault(zone);
    }

    /** Sets the local time of day to hour:minute:30 through the default time zone. */
    private static void setClock(int hour24, int minute) {
        long day = 24 * 3600_000L;
        // This is the offset from UTC that makes now read hour:minute:30, taken mod one day into
        // 0..day-1. For example, at 02:00:00 UTC a target of 19:15 gives 17h15m30s, which is over
        // 12 h and so becomes -6h44m30s. That keeps the offset within ±12 h and inside an int. The
        // 30 s mark leaves up to half a minute of real time before the minute turns.
        long offset = Math.floorMod((hour24 * 60L + minute) * 60_000L + 30_000L - System.currentTimeMillis(), day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "clock"));
    }

    /** Runs the service's next tick at the given time; returns the clips it played, in order. */
    private List<String> tickAt(int hour24, int minute) throws InterruptedException {
        setClock(hour24, minute);
        // A tick that speaks builds new players, so an unchanged introPlayer means the tick played
        // nothing.
        MediaPlayer before = service.introPlayer;
        if (service.worker == null) {
            // With no worker yet, the start command sets one up, and join waits on it so the first
            // tick is done before the players are read.
            service.onStartCommand(new Intent(app, TalkingService.class), 0, 1);
            service.worker.join();
        } else {
            // The tick posts the next one 2 s after it ends, to a looper off the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Idling the main looper moves Robolectric's clock on by 2 s, and idling every looper
            // then runs the next tick, now due, on whichever looper it was posted to.
            ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
        }
        if (service.introPlayer == before) {
            return Collections.emptyList();
        }
        // The clips take seconds: the main thread is not to wait for them.
        assertNotSame(Looper.getMainLooper().getThread(), clipThread);
        // Maps each player's source resource id to its entry name, such as akhon_somoy, in the
        // order intro, period, hour, minute.
        return Arrays.asList(service.introPlayer, service.periodPlayer, service.hourPlayer, service.minutePlayer)
                .stream().map(player -> {
                    // Released only after all four clips have started.
                    assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
                    return app.getResources().getResourceEntryName(shadowOf(player).getSourceResId());
                }).collect(Collectors.toList());
    }

    /** Sets the interval and night mode; the first call starts the service. */
    private void start(int interval, boolean nightMode) {
        // Key "0" holds the interval. These tests use 15, 30 and 60 and expect speech only on
        // minutes that are multiples of it, while 0 stops the service.
        ClockPrefs.setInt(app, "0", interval);
        ClockPrefs.setBoolean(app, "mode", nightMode);
        // Later calls only change the preferences, which the running service picks up on its next
        // ticks.
        if (service == null) {
            service = Robolectric.buildService(TalkingService.class).create().get();
        }
    }

    @Test
    public void startsInTheForegroundWithATitleByInterval() {
        start(15, false);
        Notification speaking = shadowOf(service).getLastForegroundNotification();
        assertEquals("\u09b8\u09ae\u09df \u09ac\u09b2\u09be \u099a\u09be\u09b2\u09c1 \u0986\u099b\u09c7",
                shadowOf(speaking).getContentTitle());

        // With the interval at 0, a second service instance built now shows the other foreground
        // title.
        ClockPrefs.setInt(app, "0", 0);
        TalkingService stopped = Robolectric.buildService(TalkingService.class).create().get();
        Notification off = shadowOf(stopped).getLastForegroundNotification();
        assertEquals("\u09b8\u09ae\u09df \u09ac\u09b2\u09be \u09ac\u09a8\u09cd\u09a7 \u0986\u099b\u09c7",
                shadowOf(off).getContentTitle());
    }

    @Test
    public void aMatchingMinutePlaysTheTimeOnce() throws Exception {
        start(15, false);
        // 19:14 is no multiple of 15, so this first tick, which also starts the service, is
        // silent. 19:15 then plays all four clips, and a second tick in that same minute plays
        // nothing.
        assertEquals(Collections.emptyList(), tickAt(19, 14));
        assertEquals(Arrays.asList("akhon_somoy", "shondhya", "seven", "fifteen"), tickAt(19, 15));
        assertEquals(Collections.emptyList(), tickAt(19, 15));
    }

    @Test
    public void clipsFollowThePartOfDayHourAndMinute() throws Exception {
        start(15, false);
        int[][] times = {{0, 0}, {3, 45}, {5, 30}, {9, 15}, {12, 0}, {14, 15}, {16, 30}, {21, 45}};
        String[][] clips = {
                {"rat", "twelve", "silence"}, {"rat", "three", "fourtyfive"}, {"voor", "five", "thirty"},
                {"shokal", "nine", "fifteen"}, {"dupur", "twelve", "silence"}, {"dupur", "two", "fifteen"},
                {"bikal", "four", "thirty"}, {"rat", "nine", "fourtyfive"}};
        for (int i = 0; i < times.length; i++) {
            // The minute after each target is no multiple of 15, so this tick is silent and sits
            // between two matching ticks; in the first pass it also starts the service. In the
            // table, midnight and noon both give twelve, and minute 0 gives the silence clip.
            tickAt(times[i][0], times[i][1] + 1);
            List<String> played = tickAt(times[i][0], times[i][1]);
            assertEquals(Arrays.asList("akhon_somoy", clips[i][0], clips[i][1], clips[i][2]), played);
        }
    }

    @Test
    public void intervalAndNightModeKeepSomeTicksSilent() throws Exception {
        start(30, false);
        // Primes the service at 10:14. With a 30 minute interval, 10:15 is silent and 10:30
        // speaks.
        tickAt(10, 14);
        assertTrue(tickAt(10, 15).isEmpty());
        assertFalse(tickAt(10, 30).isEmpty());

        // The same service now runs every 60 minutes with night mode on. 10:30 is silent because
        // of the interval, 3:00 and 6:00 are silent because of night mode even though they fall on
        // the hour, and 7:00 and 15:00 speak.
        start(60, true);
        tickAt(10, 29);
        assertTrue(tickAt(10, 30).isEmpty());
        assertTrue(tickAt(3, 0).isEmpty());
        assertTrue(tickAt(6, 0).isEmpty());
        tickAt(6, 59);
        assertFalse(tickAt(7, 0).isEmpty());
        tickAt(14, 59);
        assertFalse(tickAt(15, 0).isEmpty());
    }

    @Test
    public void intervalZeroStopsTheService() throws Exception {
        start(0, false);
        // A tick with interval 0 ends the service through stopSelf and clears running.
        tickAt(10, 0);
        assertFalse(service.running);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void destroyEndsTheTicksAndReleasesTheWakeLock() throws Exception {
        start(15, false);
        tickAt(10, 14);
        // The first tick leaves a wake lock held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        service.onDestroy();
        // After onDestroy the next posted tick builds no players, and the wake lock is no longer
        // held.
        assertTrue(tickAt(10, 15).isEmpty());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void bootStartsTheService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Lets the broadcast reach its receiver, which must start TalkingService.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TalkingService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
