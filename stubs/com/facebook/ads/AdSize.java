// Stand-in for the Facebook Audience Network SDK's ad size; this SDK can't be had here.
package com.facebook.ads;

public enum AdSize {
    RECTANGLE_HEIGHT_250
}
