/*
 * Loads the stops of one direction, ordered along the route and with their arrival data, from the
 * local database, and emits them as a DirectionStopResponse. The constructor stores the direction
 * id and calls load. RouteDetailsController later changes directionId and calls load again to
 * switch direction. No shown times are computed here: each stop only gets its raw day arrivals,
 * and DirectionStopDisplayer derives the texts from them.
 */
package by.torsaro.schedulegrodno.screen.route;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.bo.DayArrives;
import by.torsaro.schedulegrodno.screen.route.bo.DirectionStopResponse;
import by.torsaro.schedulegrodno.screen.route.bo.DirectionStopVM;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.ArrayList;

public class RouteDetailsStopLoader extends BaseLoader<DirectionStopResponse> {

    public int directionId;

    public RouteDetailsStopLoader(int id, LifecycleTransformer<DirectionStopResponse> lifecycle) {
        super(lifecycle, false);
        directionId = id;
        load(lifecycle);
    }

    @Override
    public Observable<DirectionStopResponse> buildObservable() {
        // Joins each point of the direction to its stop, to the direction's trip marks and to the
        // point's arrival times. ORDER BY dp.position keeps route order, which the adapter uses to
        // mark the first and last rows.
        String query = String.format(
                " SELECT dp.position, m.marks, a.times, s.id, s.name, s.pointer" +
                " FROM direction_points as dp, trip_marks as m, arrive_times as a, stops as s " +
                " WHERE " +
                " dp.id_direction = %s " +
                " AND dp.id_stop = s.id" +
                " AND dp.id_direction = m.id_direction" +
                " AND dp.id = a.id_point" +
                " ORDER BY dp.position", directionId);

        return DatabaseManager.getDb().createQuery("directions", query)
                .flatMap(query1 -> {
                    Cursor cursor = query1.run();

                    final Observable<DirectionStopResponse> observable;
                    if(cursor == null) {
                        // A null cursor emits nothing for that query, unlike AltDirectionsLoader,
                        // so onNext is not called and the controller's response is not replaced.
                        observable = Observable.empty();
                    } else {
                        final DirectionStopResponse timetable = new DirectionStopResponse();
                        final int count = cursor.getCount();
                        timetable.stops = new ArrayList<>(count);

                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            DirectionStopVM stop = new DirectionStopVM();
                            stop.name = ViewGroupUtilsApi14.getString("name", cursor);
                            stop.id = ViewGroupUtilsApi14.getInt("id", cursor);
                            stop.pointer = ViewGroupUtilsApi14.getString("pointer", cursor);
                            stop.position = ViewGroupUtilsApi14.getInt("position", cursor);
                            // The marks and times columns are parsed together by DayArrives.create
                            // into entries that each hold a day and its arrivals.
                            stop.dayArrives = DayArrives.create(ViewGroupUtilsApi14.getString("marks", cursor),
                                    ViewGroupUtilsApi14.getString("times", cursor));
                            timetable.stops.add(stop);
                        }
                        cursor.close();
                        observable = Observable.just(timetable);
                    }
                    return observable;
                });
    }
}
