// Stand-in for Google Play services location (not served for this host): one location delivered
// by android.location.LocationManager to FusedLocationProviderClient.
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {

    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
