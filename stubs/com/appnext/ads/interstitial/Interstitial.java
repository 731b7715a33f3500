// Stand-in for the Appnext SDK's interstitial ad; this SDK can't be had here. It shows no ad:
// every load fails ("no ads"), told to the error callback on the main looper.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {
    public static final String NO_ADS = "No Ads";

    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setMute(boolean mute) {
    }

    public void setBackButtonCanClose(boolean backButtonCanClose) {
    }

    /** No ad loads, so only the error callback is ever called. */
    public void setOnAdLoadedCallback(OnAdLoaded callback) {
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void loadAd() {
        Log.i("Ads", "Appnext interstitial: no ad");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onAdError != null) {
                onAdError.adError(NO_ADS);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing loaded, nothing shown. */
    public void showAd() {
    }
}
