/*
 * Loads up to ten recently opened stops as StopViewModel rows, newest first by opening_data,
 * keeping only stops whose active flag is 1. The query is registered on the recently_stops table
 * through SqlBrite, so besides the first result it runs again whenever that table is reported
 * changed, and each run is mapped to a fresh list. A null cursor yields no emission for that run
 * rather than an empty list.
 */
package by.torsaro.schedulegrodno.screen.stops;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class RecentlyStopsLoader extends BaseLoader<ArrayList<StopViewModel>> {

    public RecentlyStopsLoader(LifecycleTransformer<ArrayList<StopViewModel>> transformer) {
        super(transformer);
    }

    @Override
    public Observable<ArrayList<StopViewModel>> buildObservable() {
        return DatabaseManager.getDb()
                .createQuery("recently_stops",
                        "SELECT s.id, s.type, s.name, s.pointer FROM recently_stops as rs, stops as s" +
                                " WHERE rs.id=s.id AND s.active = 1 " +
                                " ORDER BY opening_data DESC LIMIT 10")
                .flatMap(new Function<SqlBrite.Query, ObservableSource<ArrayList<StopViewModel>>>() {
                    @Override
                    public ObservableSource<ArrayList<StopViewModel>> apply(SqlBrite.Query query) throws Exception {
                        // query.run() executes the SQL at this point; rows are copied out before
                        // the cursor is released.
                        Cursor cursor = query.run();
                        if (cursor == null) {
                            return Observable.empty();
                        } else {
                            ArrayList<StopViewModel> items = new ArrayList<>(cursor.getCount());
                            // Rewinds before the loop so moveToNext starts at the first row.
                            cursor.moveToPosition(-1);
                            while (cursor.moveToNext()) {
                                StopViewModel vm = new StopViewModel();
                                vm.id = ViewGroupUtilsApi14.getInt("id", cursor);
                                vm.name = ViewGroupUtilsApi14.getString("name", cursor);
                                vm.pointer = ViewGroupUtilsApi14.getString("pointer", cursor);
                                vm.type = ViewGroupUtilsApi14.getInt("type", cursor);
                                items.add(vm);
                            }
                            // Closed here after all rows are copied, since only the list is
                            // emitted downstream.
                            cursor.close();
                            return Observable.just(items);
                        }
                    }
                });
    }
}
