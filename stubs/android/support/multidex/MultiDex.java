// Stand-in for the support library's multidex installer: nothing to do on these API levels.
package android.support.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
