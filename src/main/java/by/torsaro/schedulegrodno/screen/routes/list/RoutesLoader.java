/*
 * Loads the active routes of one type, with their active directions, as a list of RouteViewModel
 * objects. buildObservable runs one joined SQL query through SqlBrite, watching the routes and
 * directions tables, and turns each resulting cursor into models with RouteViewModel.toModels.
 * Loading starts in the constructor. subscribe sets the changed flag before delegating, so every
 * subscriber causes a reload.
 */
package by.torsaro.schedulegrodno.screen.routes.list;

import android.database.Cursor;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.routes.RouteViewModel;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class RoutesLoader extends BaseLoader<ArrayList<RouteViewModel>> {
  private int type;

  /**
   * The tables passed to createQuery, which SqlBrite watches for changes that re-run the query.
   */
  private ArrayList<String> tables;

  public RoutesLoader(int type, LifecycleTransformer<ArrayList<RouteViewModel>> stop) {
    super(stop, false);

    this.type = type;
    this.tables = new ArrayList<>(2);
    tables.add("routes");
    tables.add("directions");

    load(stop);
  }

  @Override
  public Observable<ArrayList<RouteViewModel>> buildObservable() {
    // Each joined row pairs a route with one of its directions. Sorting on the name cast to an
    // integer puts "9" before "10".
    String query = String.format(
        "SELECT  r.id as routesid,  r.name as routesname,  r.type,  d.id as directions_id,  d.name as directions_name" +
        " FROM routes as r, directions as d " +
        " WHERE " +
        " r.type = %s " +
        " AND r.active = 1 " +
        " AND r.id = d.id_route AND d.active = 1 " +
        " ORDER BY CAST(r.name AS INTEGER)", type
    );

    return DatabaseManager.getDb().createQuery(tables, query)
        .flatMap(new Function<SqlBrite.Query, Observable<ArrayList<RouteViewModel>>>() {
          @Override
          public Observable<ArrayList<RouteViewModel>> apply(SqlBrite.Query query) throws Exception {
            Cursor cursor = query.run();
            // A null cursor produces an empty list, so observers still receive one emission.
            if (cursor == null) return Observable.just(new ArrayList<RouteViewModel>());

            ArrayList<RouteViewModel> models = RouteViewModel.toModels(cursor);
            // The cursor is closed only after toModels has read every row.
            cursor.close();

            return Observable.just(models);
          }
        });
  }

  @Override
  public void subscribe(Observer<ArrayList<RouteViewModel>> subscriber, LifecycleTransformer<ArrayList<RouteViewModel>> providedLightCycle) {
    // Setting changed before the base subscribe forces a fresh load for this subscriber.
    this.changed = true;    // force reload
    super.subscribe(subscriber, providedLightCycle);
  }
}
