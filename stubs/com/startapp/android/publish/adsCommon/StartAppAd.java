// Stand-in for the StartApp SDK's interstitial ad; this SDK can't be had here. It shows no ad:
// every load fails, told to the listener on the main looper.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        Log.i("Ads", "StartApp interstitial: no ad");
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
    }

    /** Nothing loaded, nothing shown. */
    public void showAd() {
    }
}
