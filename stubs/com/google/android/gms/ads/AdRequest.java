// Stand-in for the AdMob SDK's ad request and its builder; this SDK can't be had here.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** No ad is loaded, so the test device is not kept. */
        public Builder addTestDevice(String device) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
