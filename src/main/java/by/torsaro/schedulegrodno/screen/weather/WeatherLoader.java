/*
 * Feeds the weather screen through two halves that meet only in the database. load() refreshes the
 * weather table on a background thread. buildObservable() turns every emission of a query on that
 * table into a short list of forecast entries around the current time. Because the write in
 * WeatherCacheWriter re-triggers the query, the screen updates without load() returning anything.
 */
package by.torsaro.schedulegrodno.screen.weather;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class WeatherLoader extends BaseLoader<ArrayList<WeatherVM>> {
    public WeatherLoader(LifecycleTransformer<ArrayList<WeatherVM>> lifecycle) {
        super(lifecycle);
    }

    /**
     * Fetches the forecast of the selected city when the cache is stale and writes it to the cache;
     * the write re-runs the query of buildObservable.
     */
    public void load() {
        // The chain runs on the io scheduler; when the check yields false the filter drops the
        // value, so nothing is fetched or written.
        Observable.fromCallable(new WeatherCacheStaleCheck(this))
                .filter(new WeatherBooleanPredicate(this))
                .flatMap(new WeatherFetchFunction(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new WeatherCacheWriter(this));
    }

    @Override public Observable<ArrayList<WeatherVM>> buildObservable() {
        String SQL = "SELECT * FROM weather";
        final String TIMESTAMP = "timestamp";
        final String TEMPERATURE = "temperature";
        final String CODE = "code";

        // createQuery emits once on subscription and again after each committed change to the
        // weather table, so this mapping runs on every refresh.
        return DatabaseManager.getDb()
                .createQuery("weather", SQL)
                .flatMap(new Function<SqlBrite.Query, ObservableSource<? extends ArrayList<WeatherVM>>>() {
                    @Override
                    public ObservableSource<? extends ArrayList<WeatherVM>> apply(SqlBrite.Query query) throws Exception {
                        Cursor cursor = query.run();
                        ArrayList<WeatherVM> result;
                        // A null cursor yields an empty list instead of an error.
                        if (cursor == null) {
                            result = new ArrayList<>();
                            return Observable.just(result);
                        }
                        final int count = cursor.getCount();
                        result = new ArrayList<>(count);

                        // Rewinds before the loop so that the first moveToNext lands on row 0.
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            final WeatherVM vm = new WeatherVM();
                            // The timestamp column holds seconds; WeatherVM.getMillis multiplies
                            // by 1000 before any comparison with the clock.
                            vm.timestamp = ViewGroupUtilsApi14.getInt(TIMESTAMP, cursor);
                            vm.temperature = ViewGroupUtilsApi14.getInt(TEMPERATURE, cursor);
                            vm.code = ViewGroupUtilsApi14.getInt(CODE, cursor);

                            result.add(vm);
                        }

                        if (!result.isEmpty()) {
                            // find the forecast entry closest to the current time
                            final long currentTime = System.currentTimeMillis();
                            long diff = Long.MAX_VALUE;
                            int firstIndex = 0;
                            boolean before = false;
                            // Keeps the first entry with the smallest distance, so ties go to the
                            // earlier index. before turns true whenever a new smallest-so-far
                            // entry lies in the future and is never reset. Example at 11:00 with
                            // entries 13:00 and 10:30: 13:00 sets diff to 2 h and before to true;
                            // then 10:30 wins with 30 min, and before stays true.
                            for (int i = 0; i < result.size(); ++i) {
                                WeatherVM model = result.get(i);
                                final long timeMillis = model.getMillis();
                                final long nextDiff = Math.abs(currentTime - timeMillis);
                                if (nextDiff < diff) {
                                    diff = nextDiff;
                                    firstIndex = i;
                                    if (timeMillis > currentTime) {
                                        before = true;
                                    }
                                }
                            }

                            final long difference = Math.abs(diff);
                            // If even the closest entry is more than 10,800,000 ms (three hours)
                            // away, the cached forecast is treated as unusable and an empty list
                            // is emitted.
                            if (difference > 3 * 60 * 60 * 1000) { //3 hours
                                result = new ArrayList<>();
                            } else {
                                final int maxAmount = 4;
                                // Caps the window at four entries or the end of the list. Example:
                                // 10 entries with firstIndex 8 give lastIndex 8 + min(2, 4) = 10,
                                // so two entries.
                                int lastIndex = firstIndex + Math.min(result.size() - firstIndex, maxAmount);
                                ArrayList<WeatherVM> chosen = new ArrayList<>();
                                // When before is set, the closest entry is added here and again by
                                // the loop. The window shrinks by one only when it was full.
                                // Example: firstIndex 2 of 10 gives lastIndex 6, then 5, so chosen
                                // holds entries 2, 2, 3, 4.
                                if (before) {
                                    chosen.add(result.get(firstIndex));
                                    if (lastIndex - firstIndex == maxAmount) {
                                        lastIndex--;
                                    }
                                }
                                for (int i = firstIndex; i < lastIndex; ++i) {
                                    chosen.add(result.get(i));
                                }
                                result = chosen;
                            }
                        }

                        // Closed after the list is built; the early return above has no cursor to
                        // close.
                        cursor.close();
                        return Observable.just(result);
                    }
                }, false, Integer.MAX_VALUE);
    }
}
