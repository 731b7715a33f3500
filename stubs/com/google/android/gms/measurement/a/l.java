// Stand-in for the measurement service's start-up settings.
package com.google.android.gms.measurement.a;

import android.os.Bundle;

public class l {
    final Bundle settings;

    private l(Bundle settings) {
        this.settings = settings;
    }

    public static l a(Bundle settings) {
        return new l(settings);
    }
}
