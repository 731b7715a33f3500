package com.calbenex.auto.screen.on.off.SpeakingService;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the "BAMTalkingClock" preferences file, opened with mode 4 each time.
 */
public class ClockPrefs {
    /**
     * Only this setter swallows exceptions; setBoolean and the getters let them propagate.
     */
    public static void setInt(Context context, String key, int value) {
        try {
            SharedPreferences.Editor MyPreferences = context.getSharedPreferences("BAMTalkingClock", 4).edit();
            MyPreferences.putInt(key, value);
            // apply writes to disk asynchronously, so a read made right after sees the in-memory
            // value.
            MyPreferences.apply();
        } catch (Exception e) {
        }
    }

    public static int getInt2(Context context, String key, int defValue) {
        return context.getSharedPreferences("BAMTalkingClock", 4).getInt(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor MyPreferences = context.getSharedPreferences("BAMTalkingClock", 4).edit();
        MyPreferences.putBoolean(key, value);
        MyPreferences.apply();
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return context.getSharedPreferences("BAMTalkingClock", 4).getBoolean(key, defValue);
    }
}
