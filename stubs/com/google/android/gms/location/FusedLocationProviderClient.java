// Stand-in for Google Play services location (not served for this host): hands on to
// android.location.LocationManager (last known location of its providers, and their updates
// delivered as LocationResult), so a test sets the device position through LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, List<android.location.LocationListener>> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location of the enabled providers; null when there is none. */
    public Task<Location> getLastLocation() {
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return new Task<>(last, null);
    }

    /** Listens to every provider but the passive one; a null looper means the calling thread's. */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        List<android.location.LocationListener> providerListeners = new ArrayList<>();
        for (String provider : locationManager.getAllProviders()) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
            android.location.LocationListener listener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationResult(new LocationResult(location));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            locationManager.requestLocationUpdates(provider, request.interval, 0, listener, looper);
            providerListeners.add(listener);
        }
        listeners.put(callback, providerListeners);
    }

    public void removeLocationUpdates(LocationCallback callback) {
        List<android.location.LocationListener> providerListeners = listeners.remove(callback);
        if (providerListeners == null) return;
        for (android.location.LocationListener listener : providerListeners) {
            locationManager.removeUpdates(listener);
        }
    }
}
