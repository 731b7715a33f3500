// Stand-in for the measurement service's start-up settings.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public class MeasurementSettings {
    final Bundle settings;

    private MeasurementSettings(Bundle settings) {
        this.settings = settings;
    }

    public static MeasurementSettings fromBundle(Bundle settings) {
        return new MeasurementSettings(settings);
    }
}
