/*
 * Downloads the selected city's map and reports progress. load sends a map request for the city on
 * the io scheduler and passes each response to a MapVersionConsumer. It then flat-maps the
 * response through MapDownloadFunction and delivers the result to the caller's observer on the
 * main thread. The chain is tied to the given controller until that controller is destroyed.
 * Percent updates reach progressSource through LoaderProgressCallback, and stopLoading cancels the
 * current subscription.
 */
package by.torsaro.schedulegrodno.screen.maphover;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.data.city.CityManager;
import by.torsaro.schedulegrodno.data.map.MapManager;
import by.torsaro.schedulegrodno.data.map.MapDownloadFunction;
import by.torsaro.schedulegrodno.data.map.MapVersionConsumer;
import by.torsaro.schedulegrodno.data.net.ProgressResponseBody;
import by.torsaro.schedulegrodno.screen.BaseController;

import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public class MapLoader{
	/**
	 * Starts as a do-nothing disposable, so stopLoading can be called before any load has run.
	 */
	public Disposable loadDisposable= Disposables.empty();
	/**
	 * The last percent emitted; LoaderProgressCallback compares against it to skip repeats.
	 */
	public int lastProgress = 0;

	/**
	 * Holds the latest percent so late subscribers receive it immediately.
	 */
	public BehaviorSubject<Integer> progressSource = BehaviorSubject.create();

	public void load(DisposableObserver<Object> loader, BaseController pLifecycle) {
		MapManager mapManager = Core.instance.map;
		final String cityId = CityManager.getSelected().niceName;
		final String temporary = "temp_key";
		// bindUntilEvent ends the chain when pLifecycle is destroyed, so the request does not
		// outlive the controller that started it.
		Core.instance.goesApi.map(cityId, temporary)
				.subscribeOn(Schedulers.io())
				.compose(pLifecycle.bindUntilEvent(ControllerEvent.DESTROY))
				.doOnNext(new MapVersionConsumer(mapManager))
				.flatMap(new MapDownloadFunction(mapManager))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(loader);
		// The observer is itself the disposable, so disposing it later cancels the whole chain.
		loadDisposable = loader;
	}

	public void stopLoading() {
		// Emits 0 first so observers reset the bar even when no download is running.
		progressSource.onNext(0);
		if (!loadDisposable.isDisposed()) {
			loadDisposable.dispose();
		}
	}

	/**
	 * Pushes the download percent of the map body to progressSource, once per new percent.
	 */
	public class LoaderProgressCallback extends LoaderProgressListener {
		public LoaderProgressCallback() {
			super(MapLoader.this);
		}

		@Override
		public void update(long bytesRead, long contentLength, boolean done) {
			// done forces 100; otherwise it is the integer percent of bytes read, so 512 of 2048
			// bytes gives 25, and an unknown or zero length gives 0. The multiplication is done in
			// long, so large files do not overflow before the division.
			int progress = done ? 100 : contentLength > 0 ? (int) (100 * bytesRead / contentLength) : 0;
			// Emitting only changed percents keeps per-chunk read callbacks from flooding the
			// subject.
			if (progress != loader.lastProgress) {
				loader.lastProgress = progress;
				loader.progressSource.onNext(progress);
			}
		}
	}

	/**
	 * Base class that holds the MapLoader whose progress fields the listener updates;
	 * LoaderProgressCallback passes in its enclosing loader.
	 */
	public abstract static class LoaderProgressListener implements ProgressResponseBody.ProgressListener{
		public final MapLoader loader;

		public LoaderProgressListener(MapLoader loader) {
			this.loader = loader;
		}
	}
}
