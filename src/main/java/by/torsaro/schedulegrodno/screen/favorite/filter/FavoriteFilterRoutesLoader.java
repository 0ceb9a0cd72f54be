/*
 * Loads, for one stop, the route directions that pass through it, together with their active
 * route's name and type, as a list of FavoriteFilterRouteVM for the filter screen. buildObservable
 * builds the SQL and maps each cursor into a new list. load is called from the constructor, so the
 * query starts as soon as the loader exists.
 */
package by.torsaro.schedulegrodno.screen.favorite.filter;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class FavoriteFilterRoutesLoader extends BaseLoader<ArrayList<FavoriteFilterRouteVM>> {

    public int stopId;

    public FavoriteFilterRoutesLoader(int stopId, LifecycleTransformer<ArrayList<FavoriteFilterRouteVM>> stopped) {
        super(stopped, false);
        this.stopId = stopId;

        load(stopped);
    }

    @Override
    public Observable<ArrayList<FavoriteFilterRouteVM>> buildObservable() {
        // Joins direction_points to directions and routes for this stop and keeps only routes with
        // active = 1. Sorting by type and then by CAST(r.name AS INTEGER) orders names
        // numerically, so route 2 comes before route 10. SQLite casts a name like 10a by its
        // leading digits. stopId is placed into the text through %s.
        final String sql =
                String.format(" SELECT " +
                        " dp.id as " + "direction_pointsid" + ", " +
                        " d.id as " + "directions_id" + " , " +
                        " d.name as " + "directions_name" + ", " +
                        " r.name as " + "routesname" + ", " +
                        " r.type" +
                        " FROM direction_points as dp, directions as d, routes as r " +
                        " WHERE " +
                        " dp.id_stop = %s " +
                        " AND dp.id_direction = d.id AND r.active = 1 " +
                        " AND d.id_route = r.id " +
                        "ORDER BY r.type, CAST(r.name AS INTEGER)", stopId);
        // The query is registered on the directions table, so SqlBrite emits it again when that
        // table is reported changed. Each emission builds a fresh list.
        return DatabaseManager.getDb().createQuery("directions", sql)
                .flatMap(new Function<SqlBrite.Query, Observable<ArrayList<FavoriteFilterRouteVM>>> () {
                    @Override
                    public Observable<ArrayList<FavoriteFilterRouteVM>> apply(SqlBrite.Query query) throws Exception {
                        final Cursor cursor = query.run();
                        if (cursor == null) {
                            // A null cursor produces no list for that emission instead of an
                            // error.
                            return Observable.empty();
                        }

                        ArrayList<FavoriteFilterRouteVM> result = new ArrayList<>(cursor.getCount());
                        // Resets the cursor before the first moveToNext so iteration starts at row
                        // 0.
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            final FavoriteFilterRouteVM item = new FavoriteFilterRouteVM();

                            ViewGroupUtilsApi14.getInt("direction_pointsid", cursor);
                            item.directionId = ViewGroupUtilsApi14.getInt("directions_id", cursor);
                            item.routeName = ViewGroupUtilsApi14.getString("routesname", cursor);
                            item.routeType = ViewGroupUtilsApi14.getInt("type", cursor);
                            item.directionName = ViewGroupUtilsApi14.getString("directions_name", cursor);

                            result.add(item);
                        }
                        cursor.close();
                        return Observable.just(result);
                    }
                }, false, Integer.MAX_VALUE);
    }
}
