/*
 * Wraps the fused provider's last-location Task in an RxJava Maybe. Each subscription creates a
 * Listener that serves as both the subscriber's Disposable and the Task's completion callback, and
 * then starts the Task. When the Task finishes, the Listener maps a failure to onError, a null
 * result to an empty completion and a location to onSuccess. Once the subscriber has disposed,
 * nothing is delivered.
 */
package by.torsaro.schedulegrodno.data.location;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.observers.DisposableMaybeObserver;

/**
 * Observable, that lets you get the last known location of the device.
 * <br/>
 * Emits the location if there is one, otherwise completes without a value.
 * <br/>
 * <br/>
 * Always dispose this observers.
 */
public class LastLocationObservable extends Maybe<Location> {

	public FusedLocationProviderClient locationServices;

	public LastLocationObservable(FusedLocationProviderClient locationServices) {
		this.locationServices = locationServices;
	}

	@Override
	public void subscribeActual(MaybeObserver<? super Location> observer) {
		Listener listener = new Listener(observer);
		// Handed to the subscriber before the Task starts, so it can be disposed before any result
		// arrives.
		observer.onSubscribe(listener);

		locationServices.getLastLocation().addOnCompleteListener(listener);
	}

	public static final class Listener extends DisposableMaybeObserver<Location>
			implements OnCompleteListener<Location> {

		@Nullable
		public MaybeObserver<? super Location> observer;

		public Listener(MaybeObserver<? super Location> observer) {
			this.observer = observer;
		}

		@Override
		public void onComplete(@NonNull Task<Location> task) {
			// A failed task is forwarded through onError, which also checks for disposal.
			if (!task.isSuccessful()) {
				onError(task.getException());
				return;
			}
			Location location = task.getResult();
			if (!this.isDisposed()) {
				// The provider may have no cached location, and that case completes the Maybe
				// empty instead of emitting null.
				if (location == null) {
					observer.onComplete();
				} else {
					observer.onSuccess(location);
				}
			}
		}

		@Override
		public void onError(Throwable error) {
			if (!isDisposed()) {
				observer.onError(error);
			}
		}

		@Override
		public void onSuccess(Location location) {
			// Locations are delivered through onComplete(Task)
		}

		@Override
		public void onComplete() {
			if (!isDisposed()) {
				observer.onComplete();
			}
		}
	}
}
