// Stand-in for the AdMob SDK's ad size; this SDK can't be had here.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
