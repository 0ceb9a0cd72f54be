/*
 * Handles the result of a last-known-location request for the stops map. A location animates the
 * map to the user through showMyLocation, but only while the controller has a view. Errors become
 * toasts. A resolvable settings problem instead opens a system dialog, whose result returns to the
 * controller's onActivityResult under REQUEST_CHECK_SETTINGS. On completion the map animates to
 * the existing own-position marker, or a loading message shows when there is none yet.
 */
package by.torsaro.schedulegrodno.screen.map.stops;

import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.widget.Toast;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.location.LastLocationObserver;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class MapStopsLastLocationObserver extends LastLocationObserver {
    /**
     * Request code matched in MapStopsController.onActivityResult.
     */
    public static final int REQUEST_CHECK_SETTINGS = 100;

    public final MapStopsController stopsController;

    public MapStopsLastLocationObserver(MapStopsController stopsController) {
        this.stopsController = stopsController;
    }

    @Override
    public void onSuccess(Location location) {
        // A result that arrives after the view is gone is dropped, since showMyLocation needs the
        // map.
        if (stopsController.getView() != null) {
            stopsController.showMyLocation(location, true);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Nothing is shown once the controller has no activity.
        Activity activity = stopsController.getActivity();
        if (activity != null) {
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                // ApiException codes other than these two are only printed.
                switch (apiException.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            ResolvableApiException resolvable = (ResolvableApiException) apiException;
                            resolvable.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sendEx) {
                            sendEx.printStackTrace();
                            Toast.makeText(activity, R.string.map_location_resolution_error, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way
                        // to fix the settings so we won't show the dialog.
                        Toast.makeText(activity, R.string.map_location_unavailable, Toast.LENGTH_LONG).show();
                        break;
                }
            } else {
                // Any error that is not an ApiException shows the common location error.
                Toast.makeText(activity, R.string.map_location_error_common, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onComplete() {
        // The map animates to the marker left by earlier fixes; without one, the user is told the
        // position is still loading.
        if (stopsController.myLocationMarker != null) {
            stopsController.map.getModel().mapViewPosition
                    .animateTo(stopsController.myLocationMarker.getLatLong());
        } else {
            Activity activity = stopsController.getActivity();
            if (activity != null)
                Toast.makeText(activity, R.string.map_location_loading, Toast.LENGTH_SHORT).show();
        }
    }
}
