/*
 * Reads and writes int and boolean values in a single preferences file shared by name, so any
 * caller using the same key sees the same value. Setters use apply(), which updates memory at once
 * and writes to disk in the background.
 */
package com.calbenex.auto.screen.on.off.SpeakingService;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the "BAMTalkingClock" preferences file, opened in multi-process mode each
 * time.
 */
public class ClockPrefs {
    /**
     * Any exception while opening or editing the file is swallowed, so a failed write is silent
     * and the old value stays.
     */
    public static void setInt(Context context, String key, int value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("BAMTalkingClock", Context.MODE_MULTI_PROCESS).edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences("BAMTalkingClock", Context.MODE_MULTI_PROCESS).getInt(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("BAMTalkingClock", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences("BAMTalkingClock", Context.MODE_MULTI_PROCESS).getBoolean(key, defValue);
    }
}
