// Stand-in for Firebase Messaging's entry point; the push service can't be had here. Topic
// subscriptions are kept and logged.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class a_2 {
    private static final a_2 instance = new a_2();

    final Set<String> topics = new CopyOnWriteArraySet<>();

    /** The instance. */
    public static a_2 a() {
        return instance;
    }

    /** Subscribes to a topic. */
    public void a(String topic) {
        topics.add(topic);
        Log.i("FirebaseMessaging", "subscribed to topic " + topic);
    }
}
