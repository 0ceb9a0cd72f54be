/*
 * Loads active stops from the stops table as a list of search entries, ordered by name. The query
 * selects id, type, name and pointer and is tied to the "stops" table, so SqlBrite re-runs it when
 * that table is reported changed. Each cursor row becomes a GlobalSearchStopVM, with searchName
 * set to the lower-cased name, and the full list is emitted in one piece.
 */
package by.torsaro.schedulegrodno.screen.globalsearch.loader;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchStopVM;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class GlobalSearchStopsLoader extends BaseLoader<ArrayList<GlobalSearchStopVM>> {

    public GlobalSearchStopsLoader(LifecycleTransformer<ArrayList<GlobalSearchStopVM>> lifecycle) {

        super(lifecycle, true);
    }


    @Override
    public Observable<ArrayList<GlobalSearchStopVM>> buildObservable() {

        StringBuilder query = new StringBuilder();
        query.append("SELECT ").append("id").append(", ");
        query.append("type").append(", ");
        query.append("name").append(", ");
        query.append("pointer");
        query.append(" FROM ");
        query.append("stops");
        query.append(" WHERE ");
        // Rows whose active flag is anything other than 1 are left out of the search.
        query.append("active").append(" = 1 ");
        // This is the database's text order for name. GlobalSearchStopVMComparator can later
        // re-sort the list by searchIndex and then by name, ignoring case.
        query.append(" ORDER BY ").append("name");

        return DatabaseManager.getDb()
                .createQuery("stops", query.toString())
                .flatMap(new Function<SqlBrite.Query, ObservableSource<ArrayList<GlobalSearchStopVM>>>() {
                    @Override
                    public ObservableSource<ArrayList<GlobalSearchStopVM>> apply(SqlBrite.Query q) throws Exception {

                        Cursor cursor = q.run();
                        // A null cursor means this run emits nothing, rather than an empty list.
                        if (cursor == null) {
                            return Observable.empty();
                        } else {
                            ArrayList<GlobalSearchStopVM> ret = new ArrayList<>(cursor.getCount());
                            // Placing the cursor before the first row lets the first moveToNext
                            // read row 0.
                            cursor.moveToPosition(-1);
                            GlobalSearchStopVM p;
                            while (cursor.moveToNext()) {
                                p = new GlobalSearchStopVM();

                                p.id = ViewGroupUtilsApi14.getInt("id", cursor);
                                // name keeps the stored text, while searchName gets a lower-cased
                                // copy of it for matching.
                                p.searchName = p.name = ViewGroupUtilsApi14.getString("name", cursor);

                                p.searchName = p.searchName.toLowerCase();

                                p.pointer = ViewGroupUtilsApi14.getString("pointer", cursor);
                                p.type = ViewGroupUtilsApi14.getInt("type", cursor);

                                ret.add(p);
                            }

                            // The cursor is released once all rows have been copied, before the
                            // list goes downstream.
                            cursor.close();

                            return Observable.just(ret);
                        }
                    }
                });
    }
}
