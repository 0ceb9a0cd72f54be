/*
 * Loads every active route direction that passes one stop, together with its trip marks and arrive
 * times, and emits them as an ArrivingRoutesResponse. The constructor stores the stop id and then
 * starts loading through load, so stopId is set before buildObservable runs. Each cursor row
 * becomes one RouteOnStopVM in routes and one RouteArriveTimes at the same index in arriveTimes,
 * and the arrive-time displayer relies on that pairing.
 */
package by.torsaro.schedulegrodno.screen.stop;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.bo.DayArrives;
import by.torsaro.schedulegrodno.screen.stop.bo.ArrivingRoutesResponse;
import by.torsaro.schedulegrodno.screen.stop.bo.RouteArriveTimes;
import by.torsaro.schedulegrodno.screen.stop.bo.RouteOnStopVM;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

public class StopDetailRoutesLoader extends BaseLoader<ArrivingRoutesResponse> {

  public int stopId;

  public StopDetailRoutesLoader(int stopId, LifecycleTransformer<ArrivingRoutesResponse> bindAction) {
    super(bindAction, false);
    this.stopId = stopId;
    load(bindAction);
  }

  @Override
  public Observable<ArrivingRoutesResponse> buildObservable() {
    // The query joins points, directions, routes, marks and times for the stop and drops inactive
    // directions and routes. Ordering by type and then by CAST(r.name AS INTEGER) sorts route
    // names by number, so 2 comes before 10; in SQLite a name that does not start with digits
    // casts to 0.
    final String querySQL =
        " SELECT" +
        "  dp.position," +
        "  dp.id as direction_pointsid," +
        "  d.id as directions_id," +
        "  d.name as directions_name," +
        "" +
        "  r.id as routesid," +
        "  r.name as routesname," +
        "  r.type," +
        "" +
        "  m.marks," +
        "  a.times" +
        "" +
        "  FROM direction_points as dp, directions as d, routes as r, trip_marks as m, arrive_times as a" +
        "" +
        "  WHERE" +
        "  dp.id_stop = %s" +
        "  AND dp.id_direction = d.id AND d.active = 1" +
        "" +
        "  AND r.active = 1" +
        "" +
        "  AND d.id_route = r.id AND d.id = m.id_direction AND dp.id = a.id_point ORDER BY r.type," +
        "  CAST(r.name AS INTEGER)";

    // stopId is an int, so %s becomes its decimal form; for example, 57 gives dp.id_stop = 57.
    final String query = String.format(querySQL, stopId);

    // The trailing flatMap arguments turn off error delaying and put no limit on concurrent inner
    // sources.
    return DatabaseManager.getDb().createQuery("directions", query)
        .flatMap(query1 -> {
          final Cursor rawQuery = query1.run();
          // A null cursor emits nothing at all rather than an empty response.
          if (rawQuery == null) return Observable.empty();

          final ArrivingRoutesResponse response = new ArrivingRoutesResponse(rawQuery.getCount());

          // Moving to before the first row makes the moveToNext loop start from the first row; a
          // cursor with no rows yields a response with empty lists.
          rawQuery.moveToPosition(-1);
          while (rawQuery.moveToNext()) {

            final RouteOnStopVM routeOnStopVM = new RouteOnStopVM();
            routeOnStopVM.routeId = ViewGroupUtilsApi14.getInt("routesid", rawQuery);
            routeOnStopVM.routeName = ViewGroupUtilsApi14.getString("routesname", rawQuery);
            routeOnStopVM.routeType = ViewGroupUtilsApi14.getInt("type", rawQuery);
            routeOnStopVM.directionId = ViewGroupUtilsApi14.getInt("directions_id", rawQuery);
            routeOnStopVM.directionName = ViewGroupUtilsApi14.getString("directions_name", rawQuery);
            ViewGroupUtilsApi14.getInt("direction_pointsid", rawQuery);
            routeOnStopVM.pointPosition = ViewGroupUtilsApi14.getInt("position", rawQuery);
            response.routes.add(routeOnStopVM);

            rawQuery.getPosition();
            final RouteArriveTimes arriveTimes = new RouteArriveTimes();
            // DayArrives.create builds the per-day arrive lists from the row's marks text and
            // times text.
            arriveTimes.dayArrives = DayArrives.create(ViewGroupUtilsApi14.getString("marks", rawQuery),
                ViewGroupUtilsApi14.getString("times", rawQuery));
            response.arriveTimes.add(arriveTimes);
          }
          // The cursor is closed before the response is emitted, so nothing downstream may read
          // from it.
          rawQuery.close();

          return Observable.just(response);
        }, false, Integer.MAX_VALUE);
  }
}
