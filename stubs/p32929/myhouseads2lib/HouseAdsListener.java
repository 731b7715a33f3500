// Stand-in for the house-ads library's listener; the library and its ad server can't be had here.
package p32929.myhouseads2lib;

import android.widget.LinearLayout;

public interface HouseAdsListener {
    void onBannerView(LinearLayout view);

    /** Loading has ended, with or without ads: see HouseAds.adsLoaded. */
    void onLoaded();

    /** Also when there was none to show. */
    void onInterstitialClosed();

    void onInterstitialShown();
}
