/*
 * Decides what the nearby-stops screen shows while no stops are listed, and feeds location updates
 * into its controller. As a Conductor lifecycle listener, it keeps a GPS-provider broadcast
 * receiver registered while the view exists and stops location updates when the controller is
 * destroyed. checkStatus reads the permission and GPS flags. updateView turns them into a message
 * or, once both hold, starts updates whose fixes the callback hands to
 * NearbyStopsController.onLocationChanged. onMyLocationRequested, fired by the location button,
 * leads the user through granting permission and then enabling location settings, and refreshes
 * the view after each step.
 */
package by.torsaro.schedulegrodno.screen.stops.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.LocationManager;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.location.GpsEnabledReceiver;
import by.torsaro.schedulegrodno.data.location.LocationModule;

import com.bluelinelabs.conductor.Controller;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class NearbyGpsHelper extends Controller.LifecycleListener
        implements GpsEnabledReceiver.GpsStateListener {

    public NearbyStopsController controller;
    public GpsEnabledReceiver gpsReceiver;
    /**
     * The controller shares these flags and sets locationEnabled after a resolution dialog.
     * firstShow limits the automatic permission prompt in updateView to one per helper.
     */
    public boolean locationEnabled, permissionsGranted, firstShow;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            // Only the newest fix of a batch is passed on; the controller stores it and pushes it
            // into the loader, which then re-queries nearby stops.
            controller.onLocationChanged(result.getLastLocation());
        }
    };

    public NearbyGpsHelper(NearbyStopsController controller) {
        this.controller = controller;
        gpsReceiver = new GpsEnabledReceiver(this);
    }

    @Override
    public void postCreateView(@NonNull Controller controller, @NonNull View view) {
        Activity activity = controller.getActivity();
        if(activity == null) return;
        // Registered after each view creation and unregistered in preDestroyView, so each
        // registration is paired with a view; PROVIDERS_CHANGED_ACTION arrives whenever location
        // providers are switched on or off.
        activity.registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    public void preDestroyView(@NonNull Controller controller, @NonNull View view) {
        Activity activity = controller.getActivity();
        if(activity == null) return;
        activity.unregisterReceiver(gpsReceiver);
    }

    @Override
    public void preDestroy(@NonNull Controller controller) {
        // Tied to controller destruction rather than view destruction, so fixes keep reaching the
        // loader while the view is torn down and recreated, for example on a push and pop.
        Core.instance.location.locationProvider.removeLocationUpdates(locationCallback);
    }

    // Показывает сообщение о состоянии вместо списка остановок
    public void updateView(boolean forced) {
        // Once stops are listed, unforced calls leave the list in place; forced calls from the
        // location button replace it with a message even when items exist.
        if (controller.adapter.getItemCount() > 0 && !forced) return;
        controller.recyclerView.setVisibility(View.GONE);
        controller.textMessage.setVisibility(View.VISIBLE);

        if (!permissionsGranted) {
            // Only the first unforced pass prompts for permission; later passes just show the
            // message. A grant re-runs checkStatus so the flags and view are recomputed.
            if (!firstShow) {
                Core.instance.location.requestPermissions(controller.getActivity())
                        .subscribe((granted) -> {
                                if (granted) checkStatus();
                            });
                firstShow = true;
            }
            controller.textMessage.setText(R.string.nearby_permissions_disabled);
            return;
        }

        if (!locationEnabled) {
            controller.textMessage.setText(R.string.nearby_location_disabled);
            return;
        }

        controller.textMessage.setText(R.string.nearby_location_loading);
        LocationModule location = Core.instance.location;
        // Every call that gets this far re-registers the same callback, replacing its earlier
        // request. The null looper delivers results on the calling thread's looper.
        location.locationProvider.requestLocationUpdates(location.locationRequest,
                locationCallback, null);
    }

    // Обновляет состояние разрешений и GPS
    public void checkStatus() {
        Activity activity = controller.getActivity();
        LocationModule location = Core.instance.location;
        // Only the GPS provider counts; with network location alone, locationEnabled stays false
        // and the location-disabled message is shown.
        locationEnabled = ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        permissionsGranted = location.permissionsGranted(activity);
        // Unforced, so a screen that already lists stops keeps its list.
        updateView(false);
    }

    public void onMyLocationRequested() {
        // Without permission, it asks and then forces the view. If permission is granted while GPS
        // is still off, the recursive call lands in the settings branch because permissionsGranted
        // is now true. A denial forces the permissions-disabled message.
        if (!permissionsGranted) {
            Core.instance.location.requestPermissions(controller.getActivity())
                    .subscribe((granted) -> {
                        permissionsGranted = granted;
                        updateView(true);
                        if(granted && !locationEnabled) onMyLocationRequested();
                    });
        } else if (!locationEnabled) {
            // This request only describes the needs checked against the device settings: 15000 ms
            // interval, 10000 ms fastest and high accuracy. The updates themselves use
            // location.locationRequest.
            LocationRequest request = new LocationRequest();
            request.setInterval(15000);
            request.setFastestInterval(10000);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(request)
                    .build();
            LocationServices.getSettingsClient(controller.getActivity())
                    .checkLocationSettings(settingsRequest)
                    .addOnCompleteListener((task) -> {
                        try {
                            task.getResult(ApiException.class);
                            // All location settings are satisfied. The client can initialize location
                            // requests here.
                            locationEnabled = true;
                            // Forcing the view starts updates even if a list is already shown.
                            updateView(true);
                        } catch (ApiException exception) {
                            exception.printStackTrace();
                            Activity resolveActivity = controller.getActivity();
                            switch (exception.getStatusCode()) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    ResolvableApiException resolvable =
                                            (ResolvableApiException) exception;
                                    try {
                                        // The request code 100 must match the one
                                        // NearbyStopsController.onActivityResult checks before it
                                        // sets locationEnabled.
                                        resolvable.startResolutionForResult(
                                                resolveActivity, 100);
                                    } catch (IntentSender.SendIntentException e) {
                                        Toast.makeText(resolveActivity,
                                                R.string.map_location_resolution_error,
                                                Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                // Here a toast is shown. Any other status code falls through the
                                // switch with only the printed stack trace and unchanged flags.
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    Toast.makeText(resolveActivity, R.string.map_location_unavailable,
                                            Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }

                    });
        } else {
            // With both permission and GPS present, the button forces the view: it hides the list,
            // shows the loading text and re-registers the callback for a fresh fix.
            updateView(true);
        }
    }
}
