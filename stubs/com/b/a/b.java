/*
 * Stand-in for the analytics service the app reports to; it is not rebuilt here. Each call only
 * writes a log line.
 */
package com.b.a;

import android.content.Context;
import android.util.Log;

public class b {
    private static final String TAG = "Analytics";

    /** An event. */
    public static void a(Context context, String event) {
        Log.d(TAG, "event " + event);
    }

    /** A page shown. */
    public static void a(String page) {
        Log.d(TAG, "page start " + page);
    }

    /** A page hidden. */
    public static void b(String page) {
        Log.d(TAG, "page end " + page);
    }

    /** A screen resumed. */
    public static void b(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** A screen paused. */
    public static void a(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }
}
