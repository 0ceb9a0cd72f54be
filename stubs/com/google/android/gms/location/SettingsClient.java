// Stand-in for Google Play services location (not served for this host): checks the location
// settings by asking android.location.LocationManager whether its providers are enabled.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;

public class SettingsClient {

    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Succeeds when GPS is enabled, or, if no request asks for high accuracy, the network provider;
     * otherwise fails with a ResolvableApiException (RESOLUTION_REQUIRED).
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        boolean highAccuracy = false;
        for (LocationRequest locationRequest : request.requests) {
            highAccuracy |= locationRequest.priority == LocationRequest.PRIORITY_HIGH_ACCURACY;
        }
        boolean satisfied = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || (!highAccuracy && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (satisfied) {
            return new Task<>(new LocationSettingsResponse(), null);
        }
        return new Task<>(null, new ResolvableApiException(LocationSettingsStatusCodes.RESOLUTION_REQUIRED));
    }
}
