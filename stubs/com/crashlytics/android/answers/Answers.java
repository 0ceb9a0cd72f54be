package com.crashlytics.android.answers;

/** Stand-in for the crash-reporting SDK's event log (not served): records nothing remote. */
public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }
}
