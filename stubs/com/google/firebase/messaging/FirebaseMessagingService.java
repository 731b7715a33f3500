// Stand-in for Firebase Messaging's service; the push service can't be had here. A started
// intent's string extras become a message's data ("from" its sender, "gcm.notification.body" its
// notification body), handed to onMessageReceived on a background thread, as push messages arrive
// off the main thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    static final String FROM = "from";
    static final String NOTIFICATION_BODY = "gcm.notification.body";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof String) {
                    data.put(key, extras.getString(key));
                }
            }
        }
        String from = data.remove(FROM);
        String body = data.remove(NOTIFICATION_BODY);
        RemoteMessage message = new RemoteMessage(from, data, body == null ? null : new RemoteMessage.Notification(body));
        new Thread(() -> {
            onMessageReceived(message);
            stopSelf(startId);
        }, "FirebaseMessaging").start();
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
