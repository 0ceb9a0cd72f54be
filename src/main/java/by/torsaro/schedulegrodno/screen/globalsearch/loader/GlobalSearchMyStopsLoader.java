/*
 * Loads the user's saved stops from the my_stops table as a list of search entries.
 * buildObservable selects id and name through SqlBrite and turns each cursor row into a
 * GlobalSearchMyStopVM. Each entry keeps the name exactly as stored, plus a lower-cased copy in
 * searchName. The complete list is emitted once for each run of the query.
 */
package by.torsaro.schedulegrodno.screen.globalsearch.loader;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchMyStopVM;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class GlobalSearchMyStopsLoader extends BaseLoader<ArrayList<GlobalSearchMyStopVM>> {

    public GlobalSearchMyStopsLoader(LifecycleTransformer<ArrayList<GlobalSearchMyStopVM>> lifecycle) {

        super(lifecycle, true);
    }


    @Override
    public Observable<ArrayList<GlobalSearchMyStopVM>> buildObservable() {

        StringBuilder query = new StringBuilder();
        query.append("SELECT id, name FROM my_stops");

        // SqlBrite re-emits this query whenever the "my_stops" table is reported changed, so the list
        // is rebuilt on every such change.
        return DatabaseManager.getDb()
                .createQuery("my_stops", query.toString())
                .flatMap(new Function<SqlBrite.Query, ObservableSource<ArrayList<GlobalSearchMyStopVM>>>() {
                    @Override
                    public ObservableSource<ArrayList<GlobalSearchMyStopVM>> apply(SqlBrite.Query q) throws Exception {

                        Cursor cursor = q.run();
                        // A null cursor makes this run emit nothing, so subscribers keep whatever
                        // list they received last.
                        if (cursor == null) {
                            return Observable.empty();
                        } else {
                            // The list is pre-sized to the row count, so adding the rows never
                            // causes it to grow.
                            ArrayList<GlobalSearchMyStopVM> ret = new ArrayList<>(cursor.getCount());
                            // Placing the cursor before the first row lets the first moveToNext
                            // land on row 0, so no row is skipped.
                            cursor.moveToPosition(-1);
                            GlobalSearchMyStopVM p;
                            while (cursor.moveToNext()) {
                                p = new GlobalSearchMyStopVM();

                                p.id = ViewGroupUtilsApi14.getInt("id", cursor);
                                // The same string is stored in both fields first; only searchName
                                // is then lower-cased. For example, "Center" stays in name and
                                // "center" goes into searchName.
                                p.searchName = p.name = ViewGroupUtilsApi14.getString("name", cursor);

                                p.searchName = p.searchName.toLowerCase();
                                ret.add(p);
                            }

                            // The cursor is closed before the list is emitted, because every row
                            // has already been copied into the entries.
                            cursor.close();

                            return Observable.just(ret);
                        }
                    }
                });
    }
}
