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

    public void setUserPropertyInternal(String origin, String name, Object value) {
        Log.i(TAG, "user property " + origin + " " + name + "=" + value);
    }

    public void setMeasurementEnabled(boolean enabled) {
        Log.i(TAG, "measurement enabled " + enabled);
    }
}
