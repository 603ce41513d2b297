/* Stand-in for Firebase, not the real library: the real SDK needs Google Play services and Google's cloud servers. */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

/** Keeps logs and recorded exceptions in memory instead of sending them. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        logs.add(message);
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public List<String> getLogs() {
        return logs;
    }

    public List<Throwable> getRecordedExceptions() {
        return exceptions;
    }

    public void reset() {
        logs.clear();
        exceptions.clear();
    }
}
