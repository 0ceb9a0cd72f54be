// Stand-in for Google Play services location (not served for this host): the status codes of a
// failed SettingsClient check (android.location.LocationManager's providers off).
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {

    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
