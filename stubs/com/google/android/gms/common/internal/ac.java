// Stand-in for Play services' precondition helper.
package com.google.android.gms.common.internal;

public class ac {
    /** Null check that throws. */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
