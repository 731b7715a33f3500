// Stand-in for the support library's activity base class: a plain Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.l;

public class c_2 extends Activity {

    /** The support fragment manager, here over the activity's own. */
    public l f() {
        return new l(getFragmentManager());
    }
}
