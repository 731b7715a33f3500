// Stand-in for the AdMob SDK's ad listener; this SDK can't be had here.
package com.google.android.gms.ads;

public abstract class a_2 {
    /** Loaded. */
    public void a() {
    }

    /** Failed to load, with an error code. */
    public void a(int errorCode) {
    }

    /** Closed. */
    public void c() {
    }
}
