// Stand-in for Google Play services location (not served for this host): receives the updates
// FusedLocationProviderClient hands on from android.location.LocationManager.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
