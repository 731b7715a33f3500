// Stand-in for the Appnext SDK's callback; this SDK can't be had here.
package com.appnext.core.callbacks;

public interface OnAdClicked {
    void adClicked();
}
