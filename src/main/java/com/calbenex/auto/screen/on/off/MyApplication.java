/*
 * Sets up the app process: attachBaseContext installs MultiDex before anything else runs, then
 * onCreate initialises the StartApp ad SDK.
 */
package com.calbenex.auto.screen.on.off;

import android.app.Application;
import android.content.Context;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MyApplication extends Application {

    public static final String TAG ="MyApplication";
    public void onCreate() {
        super.onCreate();
        // The two version checks cover every case between them, so StartAppSDK.init runs once on
        // every Android version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            /* called immediately in Application onCreate */
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            /* called immediately in Application onCreate */
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        }
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes from secondary dex files can be loaded
        // later.
        android.support.multidex.MultiDex.install(this);
    }
}
