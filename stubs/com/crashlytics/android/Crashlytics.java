package com.crashlytics.android;

import android.util.Log;

/** Stand-in for the crash-reporting SDK (not served): writes to the local log, records nothing remote. */
public class Crashlytics {
    public static void log(String message) {
        Log.d("Crashlytics", message);
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
    }
}
