// Stand-in for Firebase's analytics connector checks: small own rules after Firebase's public
// naming rules (names of letters, digits and underscores that start with a letter, not too long,
// reserved prefixes and names refused).
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public class ConnectorChecks {
    static final int MAX_NAME_LENGTH = 40;
    static final int MAX_USER_PROPERTY_NAME_LENGTH = 24;
    static final int MAX_PARAMS = 25;
    static final List<String> RESERVED_PREFIXES = Arrays.asList("firebase_", "google_", "ga_");
    static final List<String> RESERVED_EVENTS = Arrays.asList("ad_click", "app_remove", "app_update",
            "error", "first_open", "in_app_purchase", "notification_open", "notification_receive",
            "os_update", "session_start", "user_engagement");
    static final List<String> RESERVED_USER_PROPERTIES = Arrays.asList("first_open_time",
            "last_deep_link_referrer", "user_id");
    /** The messaging origin, which alone may log the notification events. */
    static final String MESSAGING_ORIGIN = "fcm";

    static boolean isName(String name, int maxLength) {
        if (name == null || name.isEmpty() || name.length() > maxLength
                || !Character.isLetter(name.charAt(0))) {
            return false;
        }
        for (char ch : name.toCharArray()) {
            if (!(ch == '_' || ch < 128 && Character.isLetterOrDigit(ch))) {
                return false;
            }
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidOrigin(String origin) {
        return isName(origin, MAX_NAME_LENGTH);
    }

    public static boolean isValidEvent(String name, Bundle params) {
        if (!isName(name, MAX_NAME_LENGTH) || params.size() > MAX_PARAMS) {
            return false;
        }
        for (String key : params.keySet()) {
            if (!isName(key, MAX_NAME_LENGTH)) {
                return false;
            }
        }
        return true;
    }

    /** Reserved events are refused, but messaging's own. */
    public static boolean isValidEventForOrigin(String origin, String name, Bundle params) {
        return !RESERVED_EVENTS.contains(name)
                || MESSAGING_ORIGIN.equals(origin) && name.startsWith("notification_");
    }

    public static boolean isValidUserPropertyForOrigin(String origin, String name) {
        return isName(name, MAX_USER_PROPERTY_NAME_LENGTH) && !RESERVED_USER_PROPERTIES.contains(name);
    }
}
