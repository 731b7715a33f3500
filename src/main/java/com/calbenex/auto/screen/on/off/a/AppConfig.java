/*
 * Keeps one process-wide handle on the "app_config" preferences; initPrefs must run before
 * saveString or loadString, which use prefs without a null check.
 */
package com.calbenex.auto.screen.on.off.a;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
    private static Context appContext;
    public static SharedPreferences prefs;

    public static SharedPreferences initPrefs(Context context) {
        appContext = context;

        // Later calls swap the stored context but reuse the first prefs instance.
        if (prefs == null) {
            prefs = appContext.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        }
        return prefs;
    }
    public static void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static String loadString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
