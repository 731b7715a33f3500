// Stand-in for the measurement service's host: it starts the AppMeasurement stand-in.
package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

public class MeasurementService {
    private final AppMeasurement measurement;

    private MeasurementService(AppMeasurement measurement) {
        this.measurement = measurement;
    }

    public static MeasurementService start(Context context, MeasurementSettings settings) {
        return new MeasurementService(new AppMeasurement(context, settings.settings));
    }

    public AppMeasurement getAppMeasurement() {
        return measurement;
    }
}
