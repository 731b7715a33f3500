// Stand-in for the support library's activity base class: a plain Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /** Here over the activity's own fragment manager. */
    public FragmentManager getSupportFragmentManager() {
        // A new wrapper each call, unlike the library's single manager.
        return new FragmentManager(getFragmentManager());
    }
}
