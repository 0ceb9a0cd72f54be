package by.torsaro.schedulegrodno.loader;

import io.reactivex.observers.DisposableObserver;

/**
 * A DisposableObserver whose callbacks do nothing unless overridden.
 */
public class DisposableObserverAdapter<T> extends DisposableObserver<T> {

	@Override
	public void onNext(T t) {
	}

	@Override
	public void onError(Throwable e) {
	}

	@Override
	public void onComplete() {
	}
}
