// Stand-in for the StartApp SDK's start-up; this SDK can't be had here.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /** No ad is loaded, so there is nothing to set up. */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
