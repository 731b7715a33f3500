/*
 * Starts TalkingService whenever this receiver gets a broadcast, without checking the intent's
 * action; a failure to start is logged, not thrown.
 */
package com.calbenex.auto.screen.on.off.SpeakingService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class boot_completed extends BroadcastReceiver {

    Intent serviceIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        try
        {
            // From API 26 a background start needs startForegroundService, and the platform then
            // requires the service to call startForeground soon or it is stopped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {

                serviceIntent = new Intent(context, TalkingService.class);
                context.startForegroundService(serviceIntent);

            }
            else
            {
                Intent si = new Intent(context, TalkingService.class);
                context.startService(si);
            }
        }
        catch (Exception e)
        {
            Log.e("boot_completed", "TalkingService did not start", e);
        }
    }
}
