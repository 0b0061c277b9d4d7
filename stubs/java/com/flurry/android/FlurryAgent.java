// Stand-in for the Flurry analytics SDK's com.flurry.android.FlurryAgent (the served 12.x has no
// onStartSession(Context, String)): sessions and events are only logged, nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "onStartSession " + context);
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "onEndSession " + context);
    }

    public static void logEvent(String eventId) {
        Log.d(TAG, "logEvent " + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.d(TAG, "logEvent " + eventId + " " + parameters);
    }
}
