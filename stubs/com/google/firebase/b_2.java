// Stand-in for the Firebase app.
package com.google.firebase;

public class b_2 {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private final String name;
    private final boolean dataCollectionDefaultEnabled;

    public b_2(String name, boolean dataCollectionDefaultEnabled) {
        this.name = name;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    /** Is it the default app. */
    public boolean f() {
        return DEFAULT_APP_NAME.equals(name);
    }

    /** Data collection on by default. */
    public boolean e() {
        return dataCollectionDefaultEnabled;
    }
}
