/*
 * Runs a Play services location settings check for a high-accuracy request with a 15 s interval
 * and a 10 s fastest interval on each subscription. The Listener serves as both the subscriber's
 * Disposable and the Task callback. It emits onNext on success and onError when the check throws
 * ApiException, but it never calls onComplete, so callers must take the first element.
 */
package by.torsaro.schedulegrodno.data.location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;

/**
 * Checks the location settings for a high accuracy request upon subscription
 * and emits the response.
 */
public class LocationSettingsObservable extends Observable<LocationSettingsResponse> {

	public SettingsClient client;

	public LocationSettingsObservable(SettingsClient client) {
		this.client = client;
	}

	@Override
	public void subscribeActual(Observer<? super LocationSettingsResponse> observer) {
		Listener listener = new Listener(observer);
		// Handed over before the check starts, so a disposal made in onSubscribe suppresses
		// delivery.
		observer.onSubscribe(listener);

		// Create all needed stuff
		LocationRequest request = new LocationRequest();
		// These are the same parameters as LocationModule's continuous request, so the check
		// covers what that request needs.
		request.setInterval(15 * 1000);
		request.setFastestInterval(10 * 1000);
		request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		ArrayList<LocationRequest> requests = new ArrayList<>();
		requests.add(request);

		LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();
		client.checkLocationSettings(settingsRequest).addOnCompleteListener(listener);
	}

	public static final class Listener extends DisposableObserverAdapter<LocationSettingsResponse>
			implements OnCompleteListener<LocationSettingsResponse> {

		@Nullable
		public Observer<? super LocationSettingsResponse> observer;

		public Listener(Observer<? super LocationSettingsResponse> observer) {
			this.observer = observer;
		}

		@Override
		public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
			try {
				// getResult rethrows ApiException when the settings cannot satisfy the request,
				// for example when location is turned off; that error is passed on unless the
				// subscriber has disposed.
				LocationSettingsResponse settings = task.getResult(ApiException.class);

				if (!isDisposed()) {
					observer.onNext(settings);
				}
			} catch (ApiException exception) {
				if (!isDisposed()) {
					observer.onError(exception);
				}
			}
		}
	}
}
