package by.torsaro.schedulegrodno.screen.maphover;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.data.city.CityManager;
import by.torsaro.schedulegrodno.data.map.MapManager;
import by.torsaro.schedulegrodno.data.map.MapManager$1;
import by.torsaro.schedulegrodno.data.map.MapManager$2;
import by.torsaro.schedulegrodno.screen.BaseController;

import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;
import com.google.android.gms.internal.ads.zzsp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Starts the map download for the selected city and keeps a handle so it can be cancelled.
 */
public class MapLoader{
	public Disposable loadDisposable= zzsp.empty();
	public int lastProgress = 0;

	/**
	 * Replays its latest percent to each new subscriber. stopLoading pushes 0.
	 */
	public BehaviorSubject<Integer> progressSource = BehaviorSubject.create();

	public void load(DisposableObserver<Object> loader, BaseController pLifecycle) {
		MapManager mapManager = Core.instance.map;
		final String cityId = CityManager.getSelected().niceName;
		final String temporary = "temp_key";
		// The request ends when the given controller is destroyed, and results reach the observer
		// on the main thread.
		Core.instance.goesApi.map(cityId, temporary)
				.subscribeOn(Schedulers.io())
				.compose(pLifecycle.bindUntilEvent(ControllerEvent.DESTROY))
				.doOnNext(new MapManager$1(mapManager))
				.flatMap(new MapManager$2(mapManager))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(loader);
		// The observer is the disposable, so stopLoading cancels this very request.
		loadDisposable = loader;
	}

	public void stopLoading() {
		// Progress resets to 0 even when nothing is running.
		progressSource.onNext(0);
		if (!loadDisposable.isDisposed()) {
			loadDisposable.dispose();
		}
	}
}
