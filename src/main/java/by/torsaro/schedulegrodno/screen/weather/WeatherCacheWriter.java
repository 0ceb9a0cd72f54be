/*
 * Replaces the cached weather rows with a freshly fetched array and stamps the write time that
 * WeatherCacheStaleCheck reads. Both happen inside one transaction. Each new row change makes the
 * query in WeatherLoader.buildObservable emit again.
 */
package by.torsaro.schedulegrodno.screen.weather;

import android.database.sqlite.SQLiteDatabase;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.data.net.model.Weather;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;

import com.squareup.sqlbrite3.BriteDatabase;

public class WeatherCacheWriter extends DisposableObserverAdapter<Weather[]> {

    public WeatherCacheWriter(WeatherLoader apiLoader) {
    }

    @Override public void onNext(Weather[] weathers) {
        BriteDatabase db = DatabaseManager.getDb();
        // The delete, the inserts and the timestamp commit together; if any step throws, end()
        // runs without markSuccessful, so the old rows and the old timestamp stay.
        BriteDatabase.Transaction transaction = db.newTransaction();
        try {
            // Clears every old row first so that entries from an earlier forecast don't remain
            // beside the new ones.
            db.delete("weather", null);
            for (Weather weather : weathers) {
                db.insert("weather", SQLiteDatabase.CONFLICT_REPLACE, weather.asValues());
            }

            // Stores milliseconds, the unit the stale check subtracts from
            // System.currentTimeMillis().
            db.insert("versions", SQLiteDatabase.CONFLICT_REPLACE,
                    ViewGroupUtilsApi14.values("weather_date_check", System.currentTimeMillis()));

            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }
}
