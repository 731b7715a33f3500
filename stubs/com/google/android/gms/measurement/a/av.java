// Stand-in for the measurement service's host: it starts the AppMeasurement stand-in.
package com.google.android.gms.measurement.a;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

public class av {
    private final AppMeasurement measurement;

    private av(AppMeasurement measurement) {
        this.measurement = measurement;
    }

    public static av a(Context context, l settings) {
        return new av(new AppMeasurement(context, settings.settings));
    }

    /** The AppMeasurement. */
    public AppMeasurement i() {
        return measurement;
    }
}
