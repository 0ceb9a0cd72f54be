package com.crashlytics.android.answers;

/** Stand-in for the crash-reporting SDK's custom event (not served): holds nothing. */
public class CustomEvent {
    public CustomEvent(String name) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
