// Stand-in for the AdMob SDK's ad request and its builder; this SDK can't be had here.
package com.google.android.gms.ads;

public class c_2 {

    public static class a_2 {
        /** Adds a test device: no ad is loaded, so it is not kept. */
        public a_2 c(String device) {
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
