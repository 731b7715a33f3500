// Stand-in for the house-ads library; the library and its ad server can't be had here. It keeps
// the settings it is given; as no ad server answers, no ads are ever loaded (adsLoaded stays
// false).
package p32929.myhouseads2lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;

public class HouseAds {
    static Context context;
    static int cacheDays;

    public boolean adsLoaded;

    final Activity activity;
    final String serverUrl;
    final LinearLayout container;
    String email;
    int count;
    String shareText;
    boolean showBanner;
    private HouseAdsListener listener;

    public HouseAds(Activity activity, String serverUrl, LinearLayout container) {
        this.activity = activity;
        this.serverUrl = serverUrl;
        this.container = container;
    }

    public static void init(Context context) {
        HouseAds.context = context;
    }

    public static void b(int days) {
        cacheDays = days;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void a(int count) {
        this.count = count;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void a(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setListener(HouseAdsListener listener) {
        this.listener = listener;
    }

    /** Tells the listener afterwards (it is set after this call, so posted). */
    public void loadAds() {
        Log.i("Ads", "House ads: no ad");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLoaded();
            }
        });
    }

    /** There is none, so the listener hears it closed. */
    public void showInterstitial(Activity activity) {
        if (listener != null) {
            listener.onInterstitialClosed();
        }
    }

    /** With no ads to show, it leaves the activity. */
    public void showExitDialog() {
        activity.finish();
    }
}
