/*
 * Owns the fused location client and chains a permission request, a one-time start of continuous
 * updates, a settings check and a last-location read into one Maybe. As a LocationCallback it
 * receives those continuous updates itself and republishes each non-null fix through
 * locationSubject.
 */
package by.torsaro.schedulegrodno.data.location;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.bluelinelabs.conductor.Controller;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

public class LocationModule extends LocationCallback {

	public FusedLocationProviderClient locationProvider;
	public LocationRequest locationRequest;
	/**
	 * Replays the latest fix to each new subscriber and has no value until the first update
	 * arrives.
	 */
	public BehaviorSubject<Location> locationSubject;

	/**
	 * Ensures this callback is registered with the provider at most once; this class never resets
	 * it.
	 */
	public boolean updatesRequested;

	public final String[] PERMISSIONS = {
			ACCESS_FINE_LOCATION,
			ACCESS_COARSE_LOCATION
	};

	public LocationModule(Context context) {
		locationProvider = LocationServices.getFusedLocationProviderClient(context);
		locationRequest = new LocationRequest();
		locationRequest.setInterval(15 * 1000);
		locationRequest.setFastestInterval(10 * 1000);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		locationSubject = BehaviorSubject.create();
	}

	public Observable<Boolean> requestPermissions(Activity activity) {
		return new RxPermissions(activity)
				.request(PERMISSIONS);
	}

	public boolean permissionsGranted(Activity activity) {
		RxPermissions rxPermissions = new RxPermissions(activity);
		return rxPermissions.isGranted(PERMISSIONS[0]) &&
				rxPermissions.isGranted(PERMISSIONS[1]);
	}

	public Maybe<Location> getLastKnownLocation(Controller controller) {
		final Activity activity = controller.getActivity();
		// With no attached activity no permission dialog can be shown, so the result is an empty
		// Maybe.
		if (activity == null) {
			return Maybe.empty();
		}

		// request permissions
		Observable<Boolean> permissionsObservable = requestPermissions(activity);

		// 1st - permissions
		return permissionsObservable
				.filter(new Predicate<Boolean>() {
					// Denied results are dropped, so a refusal ends in an empty Maybe rather than
					// an error.
					@Override
					public boolean test(Boolean grantedAction) {
						return grantedAction;
					}
				})
				.flatMap(new Function<Boolean, ObservableSource<LocationSettingsResponse>>() {
					@Override
					public ObservableSource<LocationSettingsResponse> apply(Boolean grantedAction) {
						Activity activity = controller.getActivity();
						// The controller may have detached while the dialog was open; the throw
						// becomes the Maybe's error.
						if (activity == null) {
							throw new IllegalArgumentException();
						}

						// if we are here, then we have permission
						if (!updatesRequested && permissionsGranted(activity)) {
							// Set before registering so that later calls skip it;
							// permissionsGranted checks both permissions individually.
							updatesRequested = true;
							locationProvider.requestLocationUpdates(locationRequest, LocationModule.this, null);
						}

						// 2nd - settings
						SettingsClient settingsClient = LocationServices.getSettingsClient(controller.getActivity());

						return new LocationSettingsObservable(settingsClient);
					}
				})
				.firstElement()
				.flatMap(new Function<LocationSettingsResponse, MaybeSource<Location>>() {
					// firstElement above turns the never-completing settings stream into a Maybe;
					// the final read may still complete empty.
					@Override
					public MaybeSource<Location> apply(LocationSettingsResponse locationSettingsResponse) {
						// 3rd - get that location
						return new LastLocationObservable(locationProvider);
					}
				});
	}

	@Override
	public void onLocationResult(LocationResult result) {
		// Only the newest fix of a batch is published, and nulls are skipped because RxJava
		// subjects reject null.
		Location location = result.getLastLocation();

		if (location != null) {
			locationSubject.onNext(location);
		}
	}
}
