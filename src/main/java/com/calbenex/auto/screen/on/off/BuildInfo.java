/*
 * Holds the market link prefix and the device SDK level as a string.
 */
package com.calbenex.auto.screen.on.off;

import android.os.Build;

public class BuildInfo {
    static String marketUrlPrefix;
    static String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
    
    static{
        marketUrlPrefix = "market://details?id=";
    }
}
