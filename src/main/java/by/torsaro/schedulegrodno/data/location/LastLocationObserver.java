package by.torsaro.schedulegrodno.data.location;

import android.location.Location;

import io.reactivex.observers.DisposableMaybeObserver;

/**
 * Observer of the last known location that ignores all events.
 */
public class LastLocationObserver extends DisposableMaybeObserver<Location> {

	@Override
	public void onSuccess(Location location) {

	}

	/**
	 * Errors are swallowed too, so failures never reach the RxJava global error handler.
	 */
	@Override
	public void onError(Throwable e) {

	}

	@Override
	public void onComplete() {

	}
}
