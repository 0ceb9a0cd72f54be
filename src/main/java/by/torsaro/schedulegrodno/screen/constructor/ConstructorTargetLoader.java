/*
 * Reads the stops bound to a saved custom target and groups them into one StickyStopVM per stop,
 * each collecting the ids of every direction it is bound in. The constructor stores the target and
 * then calls load, so the target is set before any loading begins. buildObservable joins the bind,
 * direction-point and stop tables filtered by the target id. Each query result is read into a
 * fresh list.
 */
package by.torsaro.schedulegrodno.screen.constructor;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.constructor.bo.ConstructorTarget;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.ArrayList;

public class ConstructorTargetLoader extends BaseLoader<ArrayList<StickyStopVM>> {
    public ConstructorTarget constructorTarget;

    public ConstructorTargetLoader(ConstructorTarget target,
                                   LifecycleTransformer<ArrayList<StickyStopVM>> transformer) {
        super(transformer, false);
        // This assignment must come before load(transformer), since buildObservable reads
        // constructorTarget.
        constructorTarget = target;

        load(transformer);
    }

    @Override
    public Observable<ArrayList<StickyStopVM>> buildObservable() {
        // Only type 0 targets have stops to load
        if (constructorTarget.type == 0) {
            // The target id is formatted straight into the SQL. Each result row is one bound
            // (direction, stop) pair, so a stop bound in several directions appears in several
            // rows.
            String sql = String.format(" SELECT " +
                            " dp.id_direction, " +
                            " s.id as stopsid, " +
                            " s.name as name, " +
                            " s.pointer as pointer, " +
                            " s.type as type" +
                            " FROM my_stops_binds as msb," +
                            " direction_points as dp," +
                            " stops as s " +
                            " WHERE " +
                            " msb.id_my_stop = %s " +
                            " AND msb.id_direction = dp.id_direction" +
                            " AND msb.id_stop = dp.id_stop" +
                            " AND dp.id_stop = s.id"
                    , constructorTarget.id);
            return DatabaseManager.getDb().createQuery("my_stops_binds", sql)
                    .flatMap(query -> {
                        Cursor cursor = query.run();
                        // With no cursor, the observable emits nothing for that query.
                        if (cursor == null) {
                            return Observable.empty();
                        }

                        ArrayList<StickyStopVM> stops = new ArrayList<>();
                        // Rewinds to before the first row, so moveToNext starts at row 0.
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            int dirId = ViewGroupUtilsApi14.getInt("id_direction", cursor);
                            int id = ViewGroupUtilsApi14.getInt("stopsid", cursor);

                            // Rows are merged by stop id. For example, rows (direction 5, stop 12)
                            // and (direction 7, stop 12) produce one entry with id 12 and
                            // directionsIds [5, 7]. Stops keep the order in which they first
                            // appear.
                            boolean isAdded = false;
                            for(StickyStopVM vm : stops) {
                                if(vm.id == id) {
                                    isAdded = true;
                                    vm.directionsIds.add(dirId);
                                }
                            }

                            if(!isAdded) {
                                // Name, pointer and type are taken from the first row seen for the
                                // stop.
                                StickyStopVM stop = new StickyStopVM();
                                stop.id = id;
                                stop.name = ViewGroupUtilsApi14.getString("name", cursor);
                                stop.pointer = ViewGroupUtilsApi14.getString("pointer", cursor);
                                stop.type = ViewGroupUtilsApi14.getInt("type", cursor);
                                stop.directionsIds.add(dirId);

                                stops.add(stop);
                            }
                        }
                        // The cursor is closed after all rows are read, before the list is
                        // emitted.
                        cursor.close();

                        return Observable.just(stops);
                    });
        }

        // Targets of any type other than 0 get no observable, only null.
        return null;
    }
}
