// Stand-in for the support library's multidex installer: nothing to do on these API levels.
package android.support.e;

import android.content.Context;

public class a_2 {
    public static void a(Context context) {
    }
}
