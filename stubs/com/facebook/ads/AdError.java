// Stand-in for the Facebook Audience Network SDK's ad error; this SDK can't be had here.
package com.facebook.ads;

public class AdError {
    /**
     * Carries no code or message, unlike the SDK's AdError.
     */
    public static final AdError NO_FILL = new AdError();
}
