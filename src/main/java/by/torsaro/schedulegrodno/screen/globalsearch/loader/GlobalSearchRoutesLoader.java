/*
 * Loads every active direction of every active route as a search entry, one entry for each
 * direction. The query joins routes to directions where d.id_route equals r.id, keeps only rows
 * where both active flags are 1, and orders them by route type and then by the route name read as
 * a number. Each row becomes a GlobalSearchRouteVM holding the route's id, name and type and the
 * direction's id and name. searchName is the lower-cased route name.
 */
package by.torsaro.schedulegrodno.screen.globalsearch.loader;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchRouteVM;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class GlobalSearchRoutesLoader extends BaseLoader<ArrayList<GlobalSearchRouteVM>> {

    public GlobalSearchRoutesLoader(LifecycleTransformer<ArrayList<GlobalSearchRouteVM>> lifecycle) {
        super(lifecycle, true);
    }


    @Override
    public Observable<ArrayList<GlobalSearchRouteVM>> buildObservable() {

        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        // The aliases routesid, routesname, directions_id and directions_name must match the
        // column names read from the cursor below; renaming one side breaks the lookup.
        query.append(" r.").append("id").append(" as routesid, ");
        query.append(" r.").append("name").append(" as routesname, ");
        // r.type has no alias, so the cursor exposes it as "type".
        query.append(" r.").append("type").append(", ");
        query.append(" d.").append("id").append(" as directions_id, ");
        query.append(" d.").append("name").append(" as directions_name ");
        query.append("FROM ");
        query.append("routes").append(" as r, ");
        query.append("directions").append(" as d ");
        query.append(" WHERE ");
        query.append(" r.").append("active").append(" = 1 AND ");
        // The join is written as a WHERE condition across both tables, so a route with no active
        // direction yields no rows at all.
        query.append("r.").append("id").append(" = d.").append("id_route");
        query.append(" AND d.").append("active").append(" = 1 ");
        query.append(" ORDER BY ");
        query.append("r.").append("type").append(", ");
        // Casting sorts route names as numbers rather than as text; for example, "2" comes before
        // "10", whereas text order would put "10" first. In SQLite a name such as "10A" is cast to
        // its leading number, 10.
        query.append("CAST(r.").append("name").append(" AS INTEGER)");

        return DatabaseManager.getDb()
                .createQuery("directions", query.toString())
                .flatMap(new Function<SqlBrite.Query, ObservableSource<ArrayList<GlobalSearchRouteVM>>>() {
                    @Override
                    public ObservableSource<ArrayList<GlobalSearchRouteVM>> apply(SqlBrite.Query q) throws Exception {

                        Cursor cursor = q.run();
                        if (cursor == null) {
                            return Observable.empty();
                        } else {
                            ArrayList<GlobalSearchRouteVM> ret = new ArrayList<>(cursor.getCount());
                            // Placing the cursor before the first row lets the loop's first
                            // moveToNext read row 0.
                            cursor.moveToPosition(-1);
                            GlobalSearchRouteVM p;
                            while (cursor.moveToNext()) {
                                p = new GlobalSearchRouteVM();

                                p.routeId = ViewGroupUtilsApi14.getInt("routesid", cursor);
                                // searchName comes from the route name, not the direction name, so
                                // text matching uses the route number.
                                p.searchName = p.routeName = ViewGroupUtilsApi14.getString("routesname", cursor);
                                p.searchName = p.searchName.toLowerCase();

                                p.directionId = ViewGroupUtilsApi14.getInt("directions_id", cursor);
                                p.directionName = ViewGroupUtilsApi14.getString("directions_name", cursor);

                                p.routeType = ViewGroupUtilsApi14.getInt("type", cursor);
                                ret.add(p);
                            }

                            // The cursor is closed only after every row has been copied, and
                            // before the list is emitted.
                            cursor.close();

                            return Observable.just(ret);
                        }
                    }
                });
    }
}
