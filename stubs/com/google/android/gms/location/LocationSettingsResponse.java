// Stand-in for Google Play services location (not served for this host): the success of a
// SettingsClient check of android.location.LocationManager's providers.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
