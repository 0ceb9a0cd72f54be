package io.fabric.sdk.android;

/** Stand-in for the crash-reporting SDK (not served): never initialized, so nothing is reported. */
public class Fabric {
    public static boolean isInitialized() {
        return false;
    }
}
