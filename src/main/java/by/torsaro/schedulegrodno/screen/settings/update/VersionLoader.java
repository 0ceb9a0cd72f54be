/*
 * Reads schedule version details from the versions table, which stores name/value rows, into a
 * single VersionVM. SqlBrite's createQuery emits a query when subscribed and again each time the
 * "versions" table changes through that database. For each emission, flatMap runs the query, walks
 * every row and copies the known keys into the model. Unknown keys are ignored. The lifecycle
 * transformer is handed to BaseLoader, which ties the stream to the caller's lifecycle.
 */
package by.torsaro.schedulegrodno.screen.settings.update;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class VersionLoader extends BaseLoader<VersionVM> {

    public VersionLoader(LifecycleTransformer<VersionVM> lifecycle) {
        super(lifecycle);
    }

    @Override
    public Observable<VersionVM> buildObservable() {
        return DatabaseManager.getDb().createQuery(
                "versions",
                "SELECT name, value FROM versions").flatMap(new Function<SqlBrite.Query, ObservableSource<VersionVM>>() {
            @Override
            public ObservableSource<VersionVM> apply(SqlBrite.Query query) throws Exception {
                // A null cursor emits nothing for this change, so subscribers keep the model they
                // last received.
                Cursor cursor = query.run();
                if (cursor == null) {
                    return Observable.empty();
                }

                VersionVM vm = new VersionVM();

                // Rewinding to before the first row makes the first moveToNext land on row 0.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String name = ViewGroupUtilsApi14.getString("name", cursor);
                    String value = ViewGroupUtilsApi14.getString("value", cursor);

                    // Each row sets at most one field. If a key appears twice, the later row
                    // overwrites the earlier one. A missing key leaves its field null or false.
                    switch (name) {
                        case "schedule_version":
                            vm.scheduleVersion = value;
                            break;
                        case "schedule_update_available":
                            // Only the exact string "1" counts as true. "true" or "01" give false.
                            vm.scheduleUpdateAvailable = value.equals("1");
                            break;
                        case "last_check":
                            Calendar cal = Calendar.getInstance();
                            // value is read as epoch milliseconds. A non-numeric value throws
                            // NumberFormatException out of apply, which errors the stream.
                            cal.setTimeInMillis(Long.parseLong(value));
                            // The date is formatted as day.month.year in the device's default time
                            // zone and locale, for example 05.03.2021.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy",
                                    Locale.getDefault());
                            vm.lastCheckDate = sdf.format(cal.getTime());
                            break;
                    }
                }
                cursor.close();

                return Observable.just(vm);
            }
        });
    }
}
