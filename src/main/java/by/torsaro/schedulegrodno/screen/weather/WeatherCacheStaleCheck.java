/*
 * Reports whether the cached weather is older than one hour. It reads the millisecond timestamp
 * stored under weather_date_check in the versions table and compares it with the current time.
 * WeatherCacheWriter stores that timestamp, and WeatherLoader.load() feeds the result to its
 * filter.
 */
package by.torsaro.schedulegrodno.screen.weather;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;

import com.squareup.sqlbrite3.BriteDatabase;

import java.util.concurrent.Callable;

public class WeatherCacheStaleCheck implements Callable {
    public WeatherCacheStaleCheck(WeatherLoader loader) {}

    @Override
    public Object call() throws Exception {
        final BriteDatabase db = DatabaseManager.getDb();
        boolean check;
        // Stays zero when no row exists, so a missing timestamp reads as stale.
        long lastVersion = 0L;
        Cursor versionCursor = db.query("SELECT value FROM versions WHERE name = 'weather_date_check'");
        if (versionCursor.getCount() > 0) {
            versionCursor.moveToFirst();
            String value = ViewGroupUtilsApi14.getString("value", versionCursor);
            // A stored value that is not a number makes parseLong throw, and the exception goes to
            // the stream's error path.
            lastVersion = Long.parseLong(value);
        }
        versionCursor.close();
        // Example: a time stored 61 minutes ago gives 3,660,000 ms, which is above the 3,600,000
        // ms limit, so the result is true.
        check = System.currentTimeMillis() - lastVersion > 60 * 60 * 1000;

        return check;
    }
}
