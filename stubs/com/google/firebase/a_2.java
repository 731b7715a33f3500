// Stand-in for Firebase's data-collection change event.
package com.google.firebase;

public class a_2 {
    /** Data collection on. */
    public final boolean a;

    public a_2(boolean enabled) {
        a = enabled;
    }
}
