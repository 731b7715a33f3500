// Stand-in for the house-ads library; the library and its ad server can't be had here. It keeps
// the settings it is given; as no ad server answers, no ads are ever loaded (c stays false).
package p32929.myhouseads2lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;

public class b_2 {
    static Context context;
    static int cacheDays;

    /** Ads loaded. */
    public boolean c;

    final Activity activity;
    final String serverUrl;
    final LinearLayout container;
    String email;
    int count;
    String shareText;
    boolean showBanner;
    private c_2 listener;

    public b_2(Activity activity, String serverUrl, LinearLayout container) {
        this.activity = activity;
        this.serverUrl = serverUrl;
        this.container = container;
    }

    public static void a(Context context) {
        b_2.context = context;
    }

    public static void b(int days) {
        cacheDays = days;
    }

    public void a(String email) {
        this.email = email;
    }

    public void a(int count) {
        this.count = count;
    }

    public void b(String shareText) {
        this.shareText = shareText;
    }

    public void a(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Loads the ads, then tells the listener (set after this call, so posted). */
    public void c() {
        Log.i("Ads", "House ads: no ad");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a();
            }
        });
    }

    /** Shows the interstitial: there is none, so the listener hears it closed. */
    public void b(Activity activity) {
        if (listener != null) {
            listener.b();
        }
    }

    /** The exit prompt: with no ads to show, it leaves the activity. */
    public void a() {
        activity.finish();
    }
}
