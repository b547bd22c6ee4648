package com.analytics.events;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Plain stand-in for the analytics service (its SDK is not served by Maven): events are only
 * written to android.util.Log; nothing is sent anywhere.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void logEvent(Context context, String event) {
        Log.i(TAG, event);
    }

    public static void logEvent(Context context, String event, Map<String, String> attributes, int value) {
        Log.i(TAG, event + " " + attributes + " " + value);
    }
}
