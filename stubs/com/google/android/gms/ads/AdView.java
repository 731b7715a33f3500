// Stand-in for the AdMob SDK's banner view; this SDK can't be had here. It shows no ad: every
// load fails ("no fill"), told to the listener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    /** AdMob's "no fill" error code. */
    static final int NO_FILL = 3;

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /** No ad is loaded, so size and unit id are not kept. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** None is to be had. */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "AdMob banner: no ad");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(NO_FILL);
            }
        });
    }
}
