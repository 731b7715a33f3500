// Stand-in for the AdMob SDK's ad size; this SDK can't be had here.
package com.google.android.gms.ads;

public class d_2 {
    /** Medium rectangle. */
    public static final d_2 e = new d_2();
}
