/*
 * Keeps one shared SQLBrite database handle in static fields and returns it for the selected city.
 * A new helper is opened only when the requested city's niceName differs from the one last opened.
 * The no-argument getDb looks up the selected city and delegates. Queries on the returned database
 * run on the IO scheduler.
 */
package by.torsaro.schedulegrodno.data.db;

import android.util.Log;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;

import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.data.city.City;
import by.torsaro.schedulegrodno.data.city.CityManager;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;

import io.reactivex.schedulers.Schedulers;

public class DatabaseManager {
    public static BriteDatabase database;
    public static String cityName = "";

    public static BriteDatabase getDb() {
        return getDb(CityManager.getSelected());
    }

    public static BriteDatabase getDb(City city) {
        // Cities are compared by niceName, so repeated calls for the same city return the cached
        // handle.
        if (!cityName.equals(city.niceName)) {
            Log.d("asd", "create Db");
            cityName = city.niceName;
            SqlBrite sqlBrite = new SqlBrite.Builder().build();
            SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration
                    .builder(GoesApplication.app)
                    .name(String.format("%s.db", city.niceName))
                    .callback(new ScheduleDbCallback())
                    .build();
            database = sqlBrite.wrapDatabaseHelper(
                    new FrameworkSQLiteOpenHelperFactory().create(configuration),
                    Schedulers.io());
            database.setLoggingEnabled(false);
        }
        return database;
    }

}
