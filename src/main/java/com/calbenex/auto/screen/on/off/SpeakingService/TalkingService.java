/*
 * Runs a background clock that speaks the time in recorded clips at a chosen interval.
 * onStartCommand starts a ClockTicker on a worker thread. Each tick refreshes the shared hour,
 * minute and AM/PM fields through updateClock, reads the interval from ClockPrefs key "0", which
 * SettingsFragment writes, and calls announceTime on a matching minute. The ticker then reposts
 * itself every 2 seconds on a HandlerThread's looper until running turns false or the interval is
 * 0. readyToAnnounce limits each matching minute to one announcement, and onDestroy stops the
 * chain, quits the looper and releases the wake lock.
 */
package com.calbenex.auto.screen.on.off.SpeakingService;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.calbenex.auto.screen.on.off.MainActivity;
import com.calbenex.auto.screen.on.off.R;

import java.util.Calendar;

public class TalkingService extends Service {

    /**
     * Bound to the looper of the HandlerThread started in onCreate; ClockTicker reposts itself
     * here, and quitting that looper drops any pending tick.
     */
    private Handler handler;
    /**
     * Checked at the start of each tick; once it is false, the next tick calls stopSelf and does
     * not repost, which ends the chain.
     */
    boolean running;
    Thread worker;

    MediaPlayer introPlayer;
    MediaPlayer periodPlayer;
    MediaPlayer hourPlayer;
    MediaPlayer minutePlayer;

    /**
     * Static and shared by every ticker: updateClock writes them and announceTime reads them, with
     * hour kept in 1–12 and amPm holding Calendar.AM or Calendar.PM.
     */
    static int hour = 12;
    static int minute = 0;
    static int amPm = 0;

    int notificationId;
    PendingIntent pendingIntent;
    String channelId;
    CharSequence channelName;
    int importance;
    NotificationChannel channel;
    NotificationManager notificationManager;

    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    /**
     * announceTime speaks only when this is 1 and readyToAnnounce is also true.
     */
    int announceState = 1;
    /**
     * Cleared when an announcement starts and set again by a tick whose minute is not a target, so
     * the ticks every 2 seconds inside one matching minute give one announcement; at 30-minute
     * intervals, 10:30:00 speaks, 10:30:02 to 10:30:58 are skipped, and 10:31 re-arms it.
     */
    static boolean readyToAnnounce = true;
    /**
     * Set to "AM" or "PM" by updateClock, which runs at the start of every tick, before this label
     * is read.
     */
    String amPmLabel = "";

    @SuppressLint({"WrongConstant", "InvalidWakeLockTag"})
    public void onCreate() {
        super.onCreate();
        // Ticks run on this dedicated thread, so the roughly 5 seconds of blocking sleeps in
        // announceTime stay off the main thread.
        HandlerThread ticks = new HandlerThread("ClockTicker");
        ticks.start();
        handler = new Handler(ticks.getLooper());
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                // Tapping the notification opens MainActivity.
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class), 0);
                notificationId = 1;
                channelId = "Northwind Studio";
                channelName = "Talking Clock";
                importance = NotificationManager.IMPORTANCE_LOW;
                channel = new NotificationChannel(channelId, channelName, importance);
                channel.setShowBadge(false);
                String ntext="";
                // The notification title is one of two fixed strings, picked by whether the stored
                // interval is 0.
                if(ClockPrefs.getInt(getApplicationContext(), "0",0)==0){
                   ntext="\u09b8\u09ae\u09df \u09ac\u09b2\u09be \u09ac\u09a8\u09cd\u09a7 \u0986\u099b\u09c7";
                }else{
                    ntext="\u09b8\u09ae\u09df \u09ac\u09b2\u09be \u099a\u09be\u09b2\u09c1 \u0986\u099b\u09c7";
                }
                Notification notification=null;
                try{
                    notification = new Notification.Builder(getApplicationContext())
                            .setContentTitle(ntext)
                            .setSmallIcon(R.mipmap.ic_launcher_round)
                            .setChannelId(channelId)
                            .setContentIntent(pendingIntent)
                            .setColor(0xff6503ba)
                            .setAutoCancel(true)
                            .setShowWhen(false)
                            .setOngoing(true)
                            .build();
                }catch(Exception e){
                    // If building the notification fails, onCreate returns here, so
                    // startForeground, restartService and the wake lock below are all skipped.
                    return;
                }

                try{
                    notificationManager =
                            (NotificationManager) getSystemService((NOTIFICATION_SERVICE));
                    notificationManager.createNotificationChannel(channel);
                    // On Android O and later the service runs in the foreground with this ongoing
                    // notification; the low-importance channel is created first because the
                    // notification names it.
                    startForeground(notificationId, notification);
                }catch(Exception e){

                }
            }
        } catch (Exception e) {
        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                try {
                    // Calling startService on this service while it exists queues another
                    // onStartCommand, which starts a further ticker thread.
                    restartService();
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }
        try {
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // The partial wake lock keeps the CPU running so the ticks continue while the screen
            // is off. onDestroy releases it.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLock");
            wakeLock.acquire();
        } catch (Exception e) {
        }
    }

    private void restartService() {
        try {
            startService(new Intent(getApplicationContext(), TalkingService.class));
        } catch (Exception ex) {
        }
    }


    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        try {
            // Each call sets running and starts a new worker thread with a fresh ClockTicker;
            // START_STICKY asks the system to recreate the service if its process is killed.
            running = true;
            worker = new Thread(new ClockTicker(startId));
            worker.setName("SeviceStart");
            worker.start();
        } catch (Exception e) {
        }
        return START_STICKY;
    }

    /**
     * Left empty, so the super.onStartCommand call above adds no work.
     */
    public void onStart(Intent intent, int i) {
    }

    public void onDestroy() {
        running = false;
        // Quitting the looper discards ticks still queued on the handler, so no reposted
        // ClockTicker runs after this.
        handler.getLooper().quit();
        try {
            // Wrapped because wakeLock stays null when onCreate returned early or creating the
            // lock failed.
            wakeLock.release();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Returns null, so clients cannot bind; the service runs only through startService.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On the first run this works on the worker thread. After that it reposts itself to a handler
     * on the service's own background thread, so later ticks and announcements run there.
     */
    class ClockTicker implements Runnable {
        int startId = 0;

        ClockTicker(int sid) {
            startId = sid;
        }

        public void run() {
            if (running) {
                try {
                    updateClock();
                    SharedPreferences value = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    String off_value = value.getString("off_value", "0");
                    Boolean sl = value.getBoolean("sl", false);
                    // Interval in minutes: 15, 30 and 60 select the target minutes below, 0 stops
                    // the service, and any other value keeps ticking without announcing.
                    int timeFreq = ClockPrefs.getInt(getApplicationContext(), "0", 0);
                    if (timeFreq == 15) {
                        if ((minute == 15) || (minute == 30) || (minute == 45) || (minute == 0)) {
                            // With the ClockPrefs "mode" flag set, PM times are always spoken but
                            // AM hours 12 and 1–6, midnight to 6:59 AM, are skipped; 5:30 AM stays
                            // silent while 7:00 AM speaks. A skipped tick leaves readyToAnnounce
                            // as it was.
                            if (ClockPrefs.getBoolean(getApplicationContext(), "mode", false)) {
                                if (amPmLabel.equals("PM")) {
                                    announceTime();
                                } else {
                                    if ((hour == 12) || (hour == 1) || (hour == 2) || (hour == 3) || (hour == 4) || (hour == 5) || (hour == 6)) {

                                    } else {
                                        announceTime();
                                    }
                                }
                            } else {
                                announceTime();
                            }
                        } else {
                            // Any non-target minute re-arms the next announcement.
                            readyToAnnounce = true;
                        }
                    } else if (timeFreq == 30) {
                        // Same rules as the 15-minute case, with targets at :00 and :30 only.
                        if ((minute == 30) || (minute == 0)) {
                            if (ClockPrefs.getBoolean(getApplicationContext(), "mode", false)) {
                                if (amPmLabel.equals("PM")) {
                                    announceTime();
                                } else {
                                    if ((hour == 12) || (hour == 1) || (hour == 2) || (hour == 3) || (hour == 4) || (hour == 5) || (hour == 6)) {
                                        
                                    } else {
                                        announceTime();
                                    }
                                }
                            } else {
                                announceTime();
                            }
                        } else {
                            readyToAnnounce = true;
                        }
                    } else if (timeFreq == 60) {
                        // Hourly interval: only minute 0 is a target.
                        if (minute == 0) {
                            if (ClockPrefs.getBoolean(getApplicationContext(), "mode", false)) {
                                if (amPmLabel.equals("PM")) {
                                    announceTime();
                                } else {
                                    if ((hour == 12) || (hour == 1) || (hour == 2) || (hour == 3) || (hour == 4) || (hour == 5) || (hour == 6)) {
                                        
                                    } else {
                                        announceTime();
                                    }
                                }
                            } else {
                                announceTime();
                            }
                        } else {
                            readyToAnnounce = true;
                        }
                    } else if (timeFreq == 0) {
                        // The repost below still happens; the next tick finds running false, calls
                        // stopSelf again and stops reposting.
                        running = false;
                        stopSelf();
                    }
                } catch (Exception e) {
                }
                // Posted to the handler's looper, so from the second tick on the ticker runs on
                // the HandlerThread; an exception above is swallowed and ticking goes on.
                handler.postDelayed(this, 2 * 1000);
            } else {
                stopSelf();
            }
        }
    }


    private void updateClock() {
        try {
            Calendar now = Calendar.getInstance();
            // Calendar.HOUR runs 0–11, so 0 becomes 12: at 00:15 this gives hour 12 and "AM", and
            // at 12:30 it gives hour 12 and "PM".
            hour = now.get(Calendar.HOUR);
            minute = now.get(Calendar.MINUTE);
            amPm = now.get(Calendar.AM_PM);
            if (hour == 0) {
                hour = 12;
            }
            if (amPm == Calendar.AM) {
                amPmLabel = "AM";
            }
            if (amPm == Calendar.PM) {
                amPmLabel = "PM";
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Synchronized, so a second ticker calling this waits while an announcement plays; each spoken
     * announcement blocks its thread for about 5 seconds of sleeps.
     */
    public synchronized void announceTime() {
        try {
            if (announceState == 1) {
                if (readyToAnnounce) {
                    readyToAnnounce = false;

                    // With hour in 1–12, PM picks dupur for 12 and 1–3, bikal for 4–5, shondhya
                    // for 6–7 and rat for 8–11; the hour == 12 test follows hour < 4 but still
                    // catches 12, since 12 is not below 4.
                    if (amPmLabel.equals("PM")) {
                        if (hour < 4) {
                            periodPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dupur);
                        } else if (hour == 12) {
                            periodPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dupur);
                        } else if (hour < 6) {
                            periodPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bikal);
                        } else if (hour < 8) {
                            periodPlayer = MediaPlayer.create(getApplicationContext(), R.raw.shondhya);
                        } else if (hour >= 8) {
                            periodPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rat);
                        } else {
                            periodPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silence);
                        }
                    } else {
                        // AM picks rat for 1–3, voor for 4–5 and shokal for 6–11; 12 (midnight)
                        // fails every earlier test and reaches the hour == 12 branch, which also
                        // picks rat.
                        if (hour < 4) {
                            periodPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rat);
                        } else if (hour < 6) {
                            periodPlayer = MediaPlayer.create(getApplicationContext(), R.raw.voor);
                        } else if (hour < 12) {
                            periodPlayer = MediaPlayer.create(getApplicationContext(), R.raw.shokal);
                        } else if (hour == 12) {
                            periodPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rat);
                        } else {
                            periodPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silence);
                        }
                    }

                    // One clip for each hour value 1–12; any other value plays silence.
                    if (hour == 1) {
                        hourPlayer = MediaPlayer.create(getApplicationContext(), R.raw.one);
                    } else if (hour == 2) {
                        hourPlayer = MediaPlayer.create(getApplicationContext(), R.raw.two);
                    } else if (hour == 3) {
                        hourPlayer = MediaPlayer.create(getApplicationContext(), R.raw.three);
                    } else if (hour == 4) {
                        hourPlayer = MediaPlayer.create(getApplicationContext(), R.raw.four);
                    } else if (hour == 5) {
                        hourPlayer = MediaPlayer.create(getApplicationContext(), R.raw.five);
                    } else if (hour == 6) {
                        hourPlayer = MediaPlayer.create(getApplicationContext(), R.raw.six);
                    } else if (hour == 7) {
                        hourPlayer = MediaPlayer.create(getApplicationContext(), R.raw.seven);
                    } else if (hour == 8) {
                        hourPlayer = MediaPlayer.create(getApplicationContext(), R.raw.eight);
                    } else if (hour == 9) {
                        hourPlayer = MediaPlayer.create(getApplicationContext(), R.raw.nine);
                    } else if (hour == 10) {
                        hourPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ten);
                    } else if (hour == 11) {
                        hourPlayer = MediaPlayer.create(getApplicationContext(), R.raw.eleven);
                    } else if (hour == 12) {
                        hourPlayer = MediaPlayer.create(getApplicationContext(), R.raw.twelve);
                    } else {
                        hourPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silence);
                    }

                    // On the hour the minute clip is silence.
                    if (minute == 15) {
                        minutePlayer = MediaPlayer.create(getApplicationContext(), R.raw.fifteen);
                    } else if (minute == 30) {
                        minutePlayer = MediaPlayer.create(getApplicationContext(), R.raw.thirty);
                    } else if (minute == 45) {
                        minutePlayer = MediaPlayer.create(getApplicationContext(), R.raw.fourtyfive);
                    } else {
                        minutePlayer = MediaPlayer.create(getApplicationContext(), R.raw.silence);
                    }
                    // Played first, ahead of the period, hour and minute clips; at 3:45 PM the
                    // order is akhon_somoy, bikal, three, fourtyfive.
                    introPlayer = MediaPlayer.create(getApplicationContext(), R.raw.akhon_somoy);

                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    int volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Music volume is raised to its maximum for the announcement, and the level
                    // saved just above is put back after the last sleep.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

                    introPlayer.start();
                    // Each clip gets 1250 ms before the next starts, so the four starts span about
                    // 5 seconds on the calling thread.
                    SystemClock.sleep(1250);
                    periodPlayer.start();
                    SystemClock.sleep(1250);
                    hourPlayer.start();
                    SystemClock.sleep(1250);
                    minutePlayer.start();
                    SystemClock.sleep(1250);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);

                    // Every call creates four new players, so all four are released here each
                    // time, after the volume is restored.
                    introPlayer.release();
                    periodPlayer.release();
                    hourPlayer.release();
                    minutePlayer.release();
                }
            }
        } catch (Exception ex) {
        }
    }
}
