// Stand-in for the Facebook Audience Network SDK's start-up; this SDK can't be had here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
