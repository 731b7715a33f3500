// Stand-in for the AdMob SDK's interstitial ad; this SDK can't be had here. It shows no ad:
// every load fails ("no fill"), told to the listener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /** No ad is loaded, so the ad unit id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** None is to be had. */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "AdMob interstitial: no ad");
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (listener != null) {
                listener.onAdFailedToLoad(AdView.NO_FILL);
            }
        });
    }

    /** Never. */
    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Nothing loaded, nothing shown. */
    public void show() {
    }
}
