/*
 * Runs the main screen of a talking clock app. On launch it counts launches to offer a rating
 * dialog, fetches a remote ad configuration, fills one banner slot through a chain of ad networks,
 * and tries to show one interstitial while a non-cancelable loading dialog covers the screen. The
 * banner chain runs from an AdMob AdView to an Audience Network AdView to house ads, all in the
 * adViewStartApp layout, and it hides adContainer whenever a network banner loads. The
 * interstitial chain hangs on the shared adPending flag: an ad callback that finds it true calls
 * showInterstitialAd, which tries AdMob, then AppNext, then house ads, then StartApp, and clears
 * the flag. Two switches store "on"/"off" strings in default SharedPreferences, mirror them into
 * ClockPrefs and start or stop TalkingService, while AppConfig values read at call time (admobB,
 * admobI, clickAd, splashAd, clickI) choose unit ids and which ad paths run.
 */
package com.calbenex.auto.screen.on.off;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.InterstitialAd;
import com.calbenex.auto.screen.on.off.SpeakingService.ClockPrefs;
import com.calbenex.auto.screen.on.off.SpeakingService.RateFragment;
import com.calbenex.auto.screen.on.off.SpeakingService.SettingsFragment;
import com.calbenex.auto.screen.on.off.SpeakingService.TalkingService;
import com.calbenex.auto.screen.on.off.a.AppConfig;
import com.calbenex.auto.screen.on.off.a.ConfigFetchTask;
import com.calbenex.auto.screen.on.off.a.ConfigListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Holds house-ad banners; it is hidden whenever an AdMob or Audience Network banner loads, and
     * the house-ads listener shows it only while the network banner layout is GONE.
     */
    LinearLayout adContainer;
    /**
     * Built with the activity as context when the field is initialized; loadStartAppAd loads it
     * and shows it as soon as an ad arrives.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Set in the config callbacks to the adViewStartApp layout, the same view that startAppLayout
     * and the Audience Network banner use.
     */
    LinearLayout adMobLayout;
    private AdView facebookBanner;
    Interstitial appnextInterstitial;
    /**
     * Replaced by a new instance on every loadHouseAds call, so each adsLoaded check in the
     * callbacks reads the most recently built instance.
     */
    p32929.myhouseads2lib.HouseAds houseAds;
    /**
     * Starts true and means no launch interstitial has been tried yet; load, failure and close
     * callbacks that find it true call showInterstitialAd, and every branch of that method sets it
     * false, so only the first such callback triggers the launch interstitial.
     */
    boolean adPending = true;

    private SharedPreferences prefs;
    /**
     * Launch total, stored under "launchCount" in this activity's private preferences.
     */
    private int launchCount;

    android.support.v4.app.FragmentManager fragmentManager;
    LoadingDialog loadingDialog;

    /**
     * Static, so it outlives this activity instance; it is replaced at startup, after the config
     * fetch, and by preloadAds whenever a fresh AdMob load is started.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Package name followed by BuildInfo.sdkVersion, compared with the PackageIdHolder value
     * before any setup runs.
     */
    static String packageId = "";

    private LinearLayout startAppLayout;

    RateFragment rateDialog;

    /**
     * Number of closed AdMob interstitials; once it reaches the clickI config value (default "3")
     * AdMob is no longer preloaded on close or on a switch toggle.
     */
    int clickCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            packageId = getPackageName() + BuildInfo.sdkVersion;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            packageId = getPackageName() + BuildInfo.sdkVersion;
        }


        // Audience Network is initialized before any of its banners is built in the config
        // callbacks.
        AudienceNetworkAds.initialize(this);


        // AppConfig must be ready before createAdMobInterstitial and the ad callbacks call
        // AppConfig.loadString.
        AppConfig.initPrefs(this);


        // Any exception thrown during setup lands in the empty handler at the end, so the activity
        // stays open with whatever was set up before the throw.
        try {

            packageId = getPackageName() + BuildInfo.sdkVersion;

          // Everything below runs only when the package id matches the expected one
          if (packageId.equals(PackageIdHolder.packageName + BuildInfo.sdkVersion)) {

              // Subscribes this install to the TalkingClock Firebase messaging topic.
              com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("TalkingClock");

              prefs = getPreferences(Context.MODE_PRIVATE);

            // Reads the stored count, pre-increments it and commits synchronously; the rating
            // checks run only if commit reports success. Example: a stored 1 becomes 2, is
            // written, and RateFragment is shown on this second launch; launches 5 and 10 show it
            // as well, and the other launches do not.
            launchCount = prefs.getInt("launchCount", 0);

            if (prefs
                    .edit()
                    .putInt("launchCount", ++launchCount)
                    .commit()) {

                // Each matching launch builds a new RateFragment and shows it through the support
                // FragmentManager under the tag "dialog".
                if (launchCount == 2) {
                    fragmentManager = getSupportFragmentManager();
                    rateDialog = new RateFragment();
                    rateDialog.show(fragmentManager, "dialog");


                }
                if (launchCount == 5) {
                    fragmentManager = getSupportFragmentManager();
                    rateDialog = new RateFragment();
                    rateDialog.show(fragmentManager, "dialog");


                }
                if (launchCount == 10) {
                    fragmentManager = getSupportFragmentManager();
                    rateDialog = new RateFragment();
                    rateDialog.show(fragmentManager, "dialog");


                }
            }

            // When the launching intent carries a "link" extra, its value is opened with
            // ACTION_VIEW and finish() is called; finish does not return, so the rest of onCreate
            // still runs for this instance.
            if (getIntent().getExtras() != null) {
                for (String key : getIntent().getExtras().keySet()) {
                    if (key.equals("link")) {
                        String value = getIntent().getExtras().getString(key);
                        Intent intent1 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(value));
                        startActivity(intent1);
                        finish();

                    }
                }
            }

            // Built with whatever admobI unit id AppConfig already holds, so showInterstitialAd
            // and preloadAds have an instance before the fetch calls back.
            interstitialAd = createAdMobInterstitial();

            // Fetches the remote configuration; success and failure run the same banner and
            // interstitial setup, so a failed fetch falls back to the stored or default AppConfig
            // values.
            ConfigFetchTask task = new ConfigFetchTask(getApplicationContext(), "http://api.example/app-config/index.php?pac=com.example.clock",
                    new ConfigListener() {


                        @Override
                        public void onSuccess(String message) {

                            // Single banner slot shared by every network banner.
                            adMobLayout = (LinearLayout) findViewById(R.id.adViewStartApp);

                            // A medium-rectangle AdMob banner that goes into the slot only after
                            // it loads, replacing whatever was there and hiding the house-ads
                            // container.
                            final com.google.android.gms.ads.AdView adMobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
                            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                            adMobBanner.setAdUnitId(AppConfig.loadString("admobB", ""));
                            adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {


                                @Override
                                public void onAdLoaded() {
                                    adMobLayout.removeAllViews();
                                    adMobLayout.addView(adMobBanner);
                                    adMobLayout.setVisibility(View.VISIBLE);
                                    adContainer.setVisibility(View.GONE);
                                }


                                // When AdMob fails, an Audience Network rectangle banner takes its
                                // place in the same slot.
                                @Override
                                public void onAdFailedToLoad(int i) {
                                    adMobLayout.setVisibility(View.GONE);
                                    adMobLayout.removeAllViews();

                                    facebookBanner = new AdView(getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
                                    final LinearLayout adViewFb = (LinearLayout) findViewById(R.id.adViewStartApp);
                                    adViewFb.removeAllViews();
                                    adViewFb.addView(facebookBanner);
                                    facebookBanner.setAdListener(new AbstractAdListener() {


                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            adViewFb.setVisibility(View.VISIBLE);
                                            adContainer.setVisibility(View.GONE);
                                        }


                                        // When the Audience Network banner also fails, house ads
                                        // fill the slot if already loaded; otherwise the container
                                        // stays hidden and house ads are requested again, and
                                        // their onLoaded listener then decides visibility.
                                        @Override
                                        public void onError(Ad arg0, AdError arg1) {
                                            super.onError(arg0, arg1);
                                            if (houseAds.adsLoaded) {
                                                adContainer.setVisibility(View.VISIBLE);
                                            } else {
                                                adContainer.setVisibility(View.GONE);
                                                loadHouseAds();
                                            }
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {
                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }
                                    });

                                    facebookBanner.loadAd();


                                }
                            });

                            // An empty admobB unit id skips AdMob and goes straight to the
                            // Audience Network banner with the same fallbacks as above; otherwise
                            // the AdMob banner is requested and its listener handles the result.
                            if (AppConfig.loadString("admobB", "").equals("")) {
                                adMobLayout.setVisibility(View.GONE);
                                adMobLayout.removeAllViews();
                                facebookBanner = new AdView(getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
                                final LinearLayout adViewFb = (LinearLayout) findViewById(R.id.adViewStartApp);
                                adViewFb.removeAllViews();
                                adViewFb.addView(facebookBanner);
                                facebookBanner.setAdListener(new AbstractAdListener() {


                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        adViewFb.setVisibility(View.VISIBLE);
                                        adContainer.setVisibility(View.GONE);
                                    }


                                    @Override
                                    public void onError(Ad arg0, AdError arg1) {
                                        super.onError(arg0, arg1);
                                        if (houseAds.adsLoaded) {
                                            adContainer.setVisibility(View.VISIBLE);
                                        } else {
                                            adContainer.setVisibility(View.GONE);
                                            loadHouseAds();
                                        }
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });

                                facebookBanner.loadAd();
                            } else {
                                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                                        .build();
                                adMobBanner.loadAd(adRequest);
                            }

                            // Rebuilt after the fetch so the admobI unit id is read from AppConfig
                            // again; preloadAds then starts the AppNext load and, when clickAd is
                            // "true", the AdMob load.
                            interstitialAd = createAdMobInterstitial();
                            preloadAds();

                        }


                        @Override
                        public void onError(String message) {
                            // Shows a short toast on failure, then runs the same setup as
                            // onSuccess with whatever AppConfig already holds.
                            Toast.makeText(getApplicationContext(), "F", Toast.LENGTH_LONG)
                                    .show();


                            adMobLayout = (LinearLayout) findViewById(R.id.adViewStartApp);

                            final com.google.android.gms.ads.AdView adMobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
                            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                            adMobBanner.setAdUnitId(AppConfig.loadString("admobB", ""));
                            adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {


                                @Override
                                public void onAdLoaded() {
                                    adMobLayout.removeAllViews();
                                    adMobLayout.addView(adMobBanner);
                                    adMobLayout.setVisibility(View.VISIBLE);
                                    adContainer.setVisibility(View.GONE);
                                }


                                @Override
                                public void onAdFailedToLoad(int i) {
                                    adMobLayout.setVisibility(View.GONE);
                                    adMobLayout.removeAllViews();

                                    facebookBanner = new AdView(getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
                                    final LinearLayout adViewFb = (LinearLayout) findViewById(R.id.adViewStartApp);
                                    adViewFb.removeAllViews();
                                    adViewFb.addView(facebookBanner);
                                    facebookBanner.setAdListener(new AbstractAdListener() {


                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            adViewFb.setVisibility(View.VISIBLE);
                                            adContainer.setVisibility(View.GONE);
                                        }


                                        @Override
                                        public void onError(Ad arg0, AdError arg1) {
                                            super.onError(arg0, arg1);
                                            if (houseAds.adsLoaded) {
                                                adContainer.setVisibility(View.VISIBLE);
                                            } else {
                                                adContainer.setVisibility(View.GONE);
                                                loadHouseAds();
                                            }
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {
                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }
                                    });

                                    facebookBanner.loadAd();


                                }
                            });

                            // Same choice as in onSuccess: an empty admobB goes straight to the
                            // Audience Network banner.
                            if (AppConfig.loadString("admobB", "").equals("")) {
                                adMobLayout.setVisibility(View.GONE);
                                adMobLayout.removeAllViews();
                                facebookBanner = new AdView(getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
                                final LinearLayout adViewFb = (LinearLayout) findViewById(R.id.adViewStartApp);
                                adViewFb.removeAllViews();
                                adViewFb.addView(facebookBanner);
                                facebookBanner.setAdListener(new AbstractAdListener() {


                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        adViewFb.setVisibility(View.VISIBLE);
                                        adContainer.setVisibility(View.GONE);
                                    }


                                    @Override
                                    public void onError(Ad arg0, AdError arg1) {
                                        super.onError(arg0, arg1);
                                        if (houseAds.adsLoaded) {
                                            adContainer.setVisibility(View.VISIBLE);
                                        } else {
                                            adContainer.setVisibility(View.GONE);
                                            loadHouseAds();
                                        }
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });

                                facebookBanner.loadAd();
                            } else {
                                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                                        .build();
                                adMobBanner.loadAd(adRequest);
                            }

                            interstitialAd = createAdMobInterstitial();
                            preloadAds();
                        }
                    });

            // Starts the fetch; the listeners it creates use adContainer, houseAds and
            // loadingDialog, which are assigned below.
            task.execute();


            // Non-cancelable, so the user cannot close it; every dismiss call in this class sits
            // in an ad callback, after an interstitial loads, closes, fails or arrives from
            // StartApp.
            loadingDialog = new LoadingDialog(this, R.drawable.prog_daylog);
            loadingDialog.setCancelable(false);

            // HouseAds.init and the static call that follows run before loadHouseAds builds the
            // first instance.
            p32929.myhouseads2lib.HouseAds.init(getApplicationContext());
            p32929.myhouseads2lib.HouseAds.b(10);

            // Both layouts must be looked up before loadHouseAds, which hands adContainer to
            // HouseAds and reads startAppLayout in onLoaded.
            startAppLayout = (LinearLayout) findViewById(R.id.adViewStartApp);
            adContainer = (LinearLayout) findViewById(R.id.adMy);
            loadHouseAds();


            // The dialog covers the screen while the launch interstitial is awaited.
            loadingDialog.show();
            isNetworkConnected();

            // Autoplaying, muted AppNext interstitial that the back button can close; its
            // callbacks share adPending and loadingDialog with the AdMob listeners.
            appnextInterstitial = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
            appnextInterstitial.setAutoPlay(true);
            appnextInterstitial.setMute(true);
            appnextInterstitial.setBackButtonCanClose(true);

            appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {


                @Override
                public void adLoaded(String bannerID) {
                    // Acts only when clickAd is "false", the default: it closes the loading dialog
                    // and shows the launch interstitial if none has been tried yet. With clickAd
                    // "true" this callback does nothing, and preloadAds loads AdMob instead.
                    if (AppConfig.loadString("clickAd", "false").equals("false")) {
                        if (loadingDialog.isShowing()) {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (adPending == true) {
                            showInterstitialAd();
                        }
                        adPending = false;
                    }
                }
            });

            appnextInterstitial.setOnAdOpenedCallback(new OnAdOpened() {


                @Override
                public void adOpened() {

                }
            });

            appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {


                @Override
                public void adClicked() {

                }
            });

            appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {


                // Requests the next AppNext ad right away so a later showInterstitialAd or switch
                // toggle can find one loaded, and closes the loading dialog if it is still up.
                @Override
                public void onAdClosed() {

                    appnextInterstitial.loadAd();
                    adPending = false;

                    adPending = false;
                    if (loadingDialog.isShowing()) {

                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            appnextInterstitial.setOnAdErrorCallback(new OnAdError() {


                @Override
                public void adError(String arg0) {
                    // With clickAd "false", waits 2000 ms, then closes the dialog and, if still
                    // pending, calls showInterstitialAd, which with AppNext not loaded moves on to
                    // house ads or StartApp.
                    if (AppConfig.loadString("clickAd", "false").equals("false")) {
                        final Handler m_handler = new Handler();

                        m_handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog.isShowing()) {

                                    try {
                                        loadingDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                if (adPending == true) {
                                    showInterstitialAd();
                                }
                                adPending = false;
                            }
                        }, 2000);
                    }
                }
            });


            // The settings screen goes into content_frame through the framework FragmentManager,
            // apart from the support manager used for the rating dialog.
            SettingsFragment mPrefsFragment = new SettingsFragment();
            FragmentManager fragmentManager1 = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager1.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, mPrefsFragment);
            fragmentTransaction.commit();


            // Each click reads the stored "switch" value once and flips it; because switchString
            // is read before the write, only one of the two branches runs per click. With no
            // stored value the default "off" makes the first click turn the mode on.
            final Switch modeSwitch = (Switch) findViewById(R.id.switch1);
            modeSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    String switchString = prefs.getString("switch", "off");

                    if (switchString.equals("on")) {
                        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = prefs1.edit();
                        editor.putString("switch", "off");
                        editor.commit();
                        modeSwitch.setChecked(false);
                        // ClockPrefs "mode" holds the same state as a boolean.
                        ClockPrefs.setBoolean(MainActivity.this, "mode", false);

                    }
                    if (switchString.equals("off")) {

                        SharedPreferences prefs12 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = prefs12.edit();
                        editor.putString("switch", "on");
                        editor.commit();
                        modeSwitch.setChecked(true);
                        ClockPrefs.setBoolean(MainActivity.this, "mode", true);
                        // Turning the mode on also tries an interstitial; turning it off does not.
                        showInterstitialOnSwitch();

                    }
                }
            });


            // The same read-once toggle for the stored "startswitch" value, which also starts and
            // stops TalkingService.
            final Switch startSwitch = (Switch) findViewById(R.id.startswitch);
            startSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    String switchString = prefs.getString("startswitch", "off");

                    if (switchString.equals("on")) {
                        SharedPreferences prefs12 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = prefs12.edit();
                        editor.putString("startswitch", "off");
                        editor.commit();
                        startSwitch.setChecked(false);
                        // The "time" int is put into the editor after the first commit, so it
                        // needs its own commit.
                        editor.putInt("time", 0);
                        editor.commit();
                        // The ClockPrefs int under key "0" is reset to 0 before the service is
                        // stopped.
                        ClockPrefs.setInt(getApplicationContext(), "0", 0);

                        Intent service = new Intent(getApplicationContext(), TalkingService.class);
                        stopService(service);

                    }
                    if (switchString.equals("off")) {

                        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = prefs1.edit();
                        editor.putString("startswitch", "on");
                        editor.commit();
                        startSwitch.setChecked(true);
                        editor.putInt("time", 15);
                        editor.commit();


                        final SharedPreferences pr = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        // Interval text from the settings screen, defaulting to "15".
                        final String myValue = pr.getString("off_value", "15");


                        showInterstitialOnSwitch();

                        // Integer.parseInt throws NumberFormatException for non-numeric text; the
                        // parsed value is stored with a floor of 15. Example: "10" stores 15,
                        // while "30" stores 30.
                        int i = Integer.parseInt(myValue);

                        if (i < 15) {
                            ClockPrefs.setInt(getApplicationContext(), "0", 15);
                        } else {
                            ClockPrefs.setInt(getApplicationContext(), "0", i);
                        }


                        // From Android 8.0 (API 26) the service is started with
                        // startForegroundService; older versions use startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            Intent service1 = new Intent(getApplicationContext(), TalkingService.class);
                            startForegroundService(service1);

                        } else {
                            Intent service = new Intent(getApplicationContext(), TalkingService.class);
                            startService(service);
                        }

                    }

                }
            });

            if (startSwitch.equals(true)) {
                Intent service = new Intent(getApplicationContext(), TalkingService.class);
                startService(service);
            }

            // Brings both switches back in line with the stored values on every launch.
            SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String switchString1 = prefs1.getString("startswitch", "off");
            String switchString2 = prefs1.getString("switch", "d");


            // A stored "on" starts TalkingService again in the same version-dependent way; "off",
            // also the default, stops it.
            if (switchString1.equals("on")) {

                startSwitch.setChecked(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    Intent service = new Intent(getApplicationContext(), TalkingService.class);
                    startForegroundService(service);

                } else {
                    Intent service = new Intent(getApplicationContext(), TalkingService.class);
                    startService(service);
                }
            }
            if (switchString1.equals("off")) {
                startSwitch.setChecked(false);
                Intent service = new Intent(getApplicationContext(), TalkingService.class);
                stopService(service);
            }

            // The mode default is "d", which matches neither branch, so on a fresh install
            // modeSwitch keeps the state set by the layout.
            if (switchString2.equals("on")) {
                modeSwitch.setChecked(true);

            }

            if (switchString2.equals("off")) {
                modeSwitch.setChecked(false);
            }
        }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the house-ads exit dialog; super.onBackPressed is not called, so the default
        // back handling does not run here.
        houseAds.showExitDialog();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share, rate and more each start another activity; every item is then also passed to the
        // superclass, whose result is returned.
        int id = item.getItemId();

        switch (id) {
            case R.id.share:
                shareApp();
                break;

            case R.id.rate:
                rateApp();
                break;

            case R.id.more:
                // Opens a store search for the publisher's apps through a market URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Developer")));

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void shareApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Sends share text plus a store link built from the current package name through a
        // chooser.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "কথা বলা ঘড়ি: https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    private void rateApp() {
        // The market URI opens this package's store listing; startActivity throws
        // ActivityNotFoundException if no app handles it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }


    /**
     * Builds a fresh HouseAds bound to adContainer, starts its load and then attaches the listener
     * that reacts to the result.
     */
    public void loadHouseAds() {
        houseAds = new p32929.myhouseads2lib.HouseAds(this, "http://api.example/ad/index.php", adContainer);
        houseAds.setEmail("developer@mail.example");
        houseAds.a(10);
        houseAds.setShareText(getResources().getString(R.string.app_name) + " Download Link = ");
        houseAds.a(true);
        houseAds.loadAds();
        houseAds.setListener(new p32929.myhouseads2lib.HouseAdsListener() {
            @Override
            public void onBannerView(LinearLayout view) {
                TextView text = new TextView(MainActivity.this);
                text.setText("HELLO");
                view.addView(text);
            }


            @Override
            public void onLoaded() {
                // House ads take the slot only if they loaded and no network banner is showing,
                // judged by startAppLayout being GONE; otherwise the container is hidden.
                if (houseAds.adsLoaded & startAppLayout.getVisibility() == View.GONE) {
                    adContainer.setVisibility(View.VISIBLE);
                    startAppLayout.setVisibility(View.GONE);
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            }


            @Override
            public void onInterstitialClosed() {
                // Closing a house interstitial clears adPending and closes the loading dialog.
                adPending = false;
                if (loadingDialog.isShowing()) {

                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }


            @Override
            public void onInterstitialShown() {

            }
        });


    }

    /**
     * Builds a new AdMob interstitial with the admobI unit id from AppConfig without loading it
     * (preloadAds does that); its listener ties it to the shared adPending, loadingDialog and
     * clickCount state.
     */
    private InterstitialAd createAdMobInterstitial() {

        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AppConfig.loadString("admobI", ""));
        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {


            @Override
            public void onAdLoaded() {
                // A load while adPending is true goes through showInterstitialAd, which shows this
                // ad only if splashAd is "true".
                if (loadingDialog.isShowing()) {

                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (adPending == true) {
                    showInterstitialAd();
                }
                adPending = false;
            }


            // After a failed load, waits 2000 ms and, if nothing has been tried yet, lets
            // showInterstitialAd try the other networks.
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                final Handler m_handler = new Handler();

                m_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adPending == true) {
                            showInterstitialAd();
                        }
                    }
                }, 2000);
            }


            @Override
            public void onAdClosed() {

                adPending = false;
                super.onAdClosed();
                if (loadingDialog.isShowing()) {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Each close counts toward the clickI limit. Example with the default "3": after
                // the first and second closes preloadAds runs; after the third, clickCount is 3
                // and preloadAds is not called here.
                clickCount++;
                if (clickCount < Integer.valueOf(AppConfig.loadString("clickI", "3"))) {
                    preloadAds();
                }

            }
        });

        return interstitial;
    }

    /**
     * Picks the launch interstitial: AdMob first, but only when loaded and splashAd is "true";
     * otherwise it requests an AdMob reload if not loaded, shows AppNext if loaded, and else
     * requests an AppNext load and shows house ads if loaded, or rebuilds house ads and loads a
     * StartApp ad that shows on arrival. Each branch clears adPending.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded() & AppConfig.loadString("splashAd", "false").equals("true")) {
            adPending = false;

            interstitialAd.show();
        } else {
            if (!interstitialAd.isLoaded()) {
                preloadAds();
            }
            if (appnextInterstitial.isAdLoaded()) {
                adPending = false;

                appnextInterstitial.showAd();
            } else {
                if (!appnextInterstitial.isAdLoaded()) {
                    adPending = false;

                    appnextInterstitial.loadAd();
                }

                if (houseAds.adsLoaded) {
                    adPending = false;

                    houseAds.showInterstitial(MainActivity.this);
                } else {
                    adPending = false;
                    loadHouseAds();

                    loadStartAppAd();
                }
            }
        }

    }

    /**
     * Variant for switch toggles: AdMob is shown whenever loaded, with no splashAd check; an AdMob
     * preload is requested only while clickCount is below clickI, and adPending is left alone. The
     * AppNext, house-ads and StartApp order is the same.
     */
    private void showInterstitialOnSwitch() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            if (!interstitialAd.isLoaded() && clickCount < Integer.valueOf(AppConfig.loadString("clickI", "3"))) {
                preloadAds();
            }
            if (appnextInterstitial.isAdLoaded()) {

                appnextInterstitial.showAd();
            } else {
                if (!appnextInterstitial.isAdLoaded()) {

                    appnextInterstitial.loadAd();
                }

                if (houseAds.adsLoaded) {

                    houseAds.showInterstitial(MainActivity.this);
                } else {

                    loadHouseAds();

                    loadStartAppAd();
                }
            }
        }

    }

    /**
     * AppNext is loaded whenever it has no ad. AdMob is reloaded only when neither loading nor
     * loaded and clickAd is "true"; then a fresh instance replaces interstitialAd, so the static
     * field points to the one being loaded.
     */
    private void preloadAds() {

        if (!appnextInterstitial.isAdLoaded()) {
            appnextInterstitial.loadAd();
        }

        if (!interstitialAd.isLoading()) {
            if (!interstitialAd.isLoaded()) {
                if (AppConfig.loadString("clickAd", "false").equals("true")) {
                    interstitialAd = createAdMobInterstitial();
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                            .addTestDevice("android_studio:ad_template").build();
                    interstitialAd.loadAd(adRequest);
                }

            }

        }
    }

    /**
     * Loads a StartApp ad and shows it as soon as it arrives, clearing adPending; on failure only
     * the loading dialog is closed.
     */
    void loadStartAppAd() {
        startAppAd.loadAd(new AdEventListener() {


            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad arg0) {
                adPending = false;
                if (loadingDialog.isShowing()) {

                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                startAppAd.showAd();
            }


            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad arg0) {
                if (loadingDialog.isShowing()) {

                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    /**
     * Returns false when the lookup throws, which includes the NullPointerException raised when
     * getActiveNetworkInfo returns null because no network is active.
     */
    @SuppressLint("WrongConstant")
    private boolean isNetworkConnected() {

        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo().isConnectedOrConnecting();

        } catch (Exception e) {
            return false;
        }
    }

}
