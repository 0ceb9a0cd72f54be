/*
 * Builds a reactive query that yields the active routes joined with their active directions as a
 * list of RouteViewModel items. buildObservable passes the SQL and the table names to
 * DatabaseManager.getDb().createQuery. Each emitted query is run inside flatMap, where its cursor
 * is turned into models and then closed.
 */
package by.torsaro.schedulegrodno.screen.routes.search;

import android.database.Cursor;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.routes.RouteViewModel;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.ArrayList;

public class SearchRoutesLoader extends BaseLoader<ArrayList<RouteViewModel>> {
    public SearchRoutesLoader(final LifecycleTransformer<ArrayList<RouteViewModel>> lifecycle) {
        super(lifecycle, true);
    }

    @Override
    public Observable<ArrayList<RouteViewModel>> buildObservable() {
        // The table list names both tables the SQL reads, and it is passed alongside the query
        // rather than taken from the query text.
        final ArrayList<String> tables = new ArrayList<>(2);
        tables.add("routes");
        tables.add("directions");

        // Only rows where both the route and the direction are active come back, one row per
        // direction. Ordering by type and then CAST(name AS INTEGER) puts route "2" before "10"
        // within the same type, which plain text order would not.
        return DatabaseManager.getDb().createQuery(tables,
                "SELECT  r.id as routesid,  r.name as routesname,  r.type,  d.id as directions_id,  d.name as directions_name FROM routes as r, directions as d  WHERE  r.active = 1 AND r.id = d.id_route AND d.active = 1  ORDER BY r.type, CAST(r.name AS INTEGER)")
                .flatMap((query) -> {
                    Observable<ArrayList<RouteViewModel>> result;
                    Cursor cursor = query.run();
                    // A null cursor gives an empty list instead of an error, so subscribers always
                    // receive a list.
                    if (cursor == null) {
                        result = Observable.just(new ArrayList<>());
                    } else {
                        ArrayList<RouteViewModel> models = RouteViewModel.toModels(cursor);
                        // The cursor is closed only after toModels returns, because the models are
                        // built from it.
                        cursor.close();
                        result = Observable.just(models);
                    }
                    return result;
                });
    }
}
