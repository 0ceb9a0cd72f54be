/*
 * Base for loaders that run a subclass-built observable on the io scheduler and replay its latest
 * value to views through a one-item subject. load subscribes the source and sets changed on each
 * value; subscribe passes a value on only while changed is set, then clears it, so each loaded
 * value reaches at most one subscription once.
 */
package by.torsaro.schedulegrodno.loader;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public abstract class BaseLoader<T> {
	public boolean changed;
	public Disposable viewSubscription = Disposables.empty();
	public Disposable sourceSubscription = Disposables.empty();
	public Subject<T> subject = ReplaySubject.createWithSize(1);

	public BaseLoader(LifecycleTransformer<T> lifecycle) {
		this(lifecycle, true);
	}

	/**
	 * With start false, nothing loads until load is called.
	 */
	public BaseLoader(LifecycleTransformer<T> lifecycle, boolean start) {
		if (start)
			load(lifecycle);
	}

	public void load(LifecycleTransformer<T> lifecycle) {

		Observable<T> loadedObservable = buildObservable()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Consumer<T>() {
					@Override
					public void accept(T t) throws Exception {
						changed = true;
					}
				})
				.compose(lifecycle);

		// Errors and completion are forwarded into the subject too, ending it for every
		// subscriber.
		sourceSubscription = loadedObservable.subscribe(subject::onNext, subject::onError, subject::onComplete);

	}

	public void subscribe(Observer<T> observer, LifecycleTransformer<T> lifecycle) {
		subject
				.compose(lifecycle)
				.filter(new Predicate<T>() {
					@Override
					public boolean test(T t) throws Exception {
						boolean result = changed;
						changed = false;
						return result;
					}
				})
				.subscribe(observer);
	}

	public abstract Observable<T> buildObservable();
}
