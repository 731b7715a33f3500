// Stand-in for the StartApp SDK's ad type; this SDK can't be had here.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
