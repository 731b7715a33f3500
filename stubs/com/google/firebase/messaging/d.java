// Stand-in for Firebase Messaging's message.
package com.google.firebase.messaging;

import java.util.Map;

public class d {
    private final String from;
    private final Map<String, String> data;
    private final a notification;

    public d(String from, Map<String, String> data, a notification) {
        this.from = from;
        this.data = data;
        this.notification = notification;
    }

    /** The sender. */
    public String a() {
        return from;
    }

    /** The data payload. */
    public Map<String, String> b() {
        return data;
    }

    /** The notification part, or null. */
    public a c() {
        return notification;
    }

    public static class a {
        private final String body;

        public a(String body) {
            this.body = body;
        }

        /** The body. */
        public String a() {
            return body;
        }
    }
}
