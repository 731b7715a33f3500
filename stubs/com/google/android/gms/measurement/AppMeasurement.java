// Stand-in for the analytics service (Play services' measurement), which can't be had here. It
// logs what it is given.
package com.google.android.gms.measurement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppMeasurement {
    static final String TAG = "AppMeasurement";

    public AppMeasurement(Context context, Bundle settings) {
        Log.i(TAG, "start " + settings);
    }

    public void logEventInternal(String origin, String name, Bundle params) {
        Log.i(TAG, "event " + origin + " " + name + " " + params);
    }

    /** Sets a user property. */
    public void a(String origin, String name, Object value) {
        Log.i(TAG, "user property " + origin + " " + name + "=" + value);
    }

    /** Turns measurement on or off. */
    public void a(boolean enabled) {
        Log.i(TAG, "measurement enabled " + enabled);
    }
}
