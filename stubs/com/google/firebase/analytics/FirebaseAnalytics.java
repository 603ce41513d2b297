/* Stand-in for Firebase, not the real library: the real SDK needs Google Play services and Google's cloud servers. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import java.util.ArrayList;
import java.util.List;

/** Keeps logged events in memory instead of sending them. */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<Pair<String, Bundle>> EVENTS = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        EVENTS.add(new Pair<>(name, params));
    }

    /** Events logged since the last reset, oldest first (name, params). */
    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return EVENTS;
    }

    public static void reset() {
        EVENTS.clear();
    }
}
