package com.galmetix.note9camera.camerastylesamsungs9;

import android.content.Context;

/**
 * Reports a user's pick, such as an ISO value, to the analytics service.
 */
public class EventLogger {
    public static void logEvent(Context context, String event, String value) {
        com.b.a.b.a(context, event + value);
    }
}
