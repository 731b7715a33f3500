// Stand-in for the AdMob SDK's interstitial ad; this SDK can't be had here. It shows no ad:
// every load fails ("no fill"), told to the listener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class g {
    private a_2 listener;
    private boolean loading;

    public g(Context context) {
    }

    /** Ad unit id: no ad is loaded, so it is not kept. */
    public void a(String adUnitId) {
    }

    /** Listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: none is to be had. */
    public void a(c_2 request) {
        Log.i("Ads", "AdMob interstitial: no ad");
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (listener != null) {
                listener.a(AdView.NO_FILL);
            }
        });
    }

    /** Loaded: never. */
    public boolean a() {
        return false;
    }

    /** Loading. */
    public boolean b() {
        return loading;
    }

    /** Show: nothing loaded, nothing shown. */
    public void c() {
    }
}
