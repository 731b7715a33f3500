// Stand-in for the house-ads library's listener; the library and its ad server can't be had here.
package p32929.myhouseads2lib;

import android.widget.LinearLayout;

public interface c_2 {
    /** A banner view to fill. */
    void a(LinearLayout view);

    /** Ads loaded (or not: see b_2.c). */
    void a();

    /** The interstitial was closed, or there was none to show. */
    void b();

    /** The interstitial was shown. */
    void c();
}
