// Stand-in for the Facebook Audience Network SDK's ad type; this SDK can't be had here.
package com.facebook.ads;

public interface Ad {
}
