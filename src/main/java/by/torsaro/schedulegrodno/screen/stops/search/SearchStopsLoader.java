/*
 * Loads all active stops, ordered by name, as SearchStopVM lists for the search screen. The SQL
 * query is created through SqlBrite on the stops table; each emitted query is run, read row by row
 * into a new list, and emitted as one ArrayList. The lifecycle transformer is handed to
 * BaseLoader.
 */
package by.torsaro.schedulegrodno.screen.stops.search;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class SearchStopsLoader extends BaseLoader<ArrayList<SearchStopVM>> {
    public SearchStopsLoader(@NonNull LifecycleTransformer<ArrayList<SearchStopVM>> lifecycle) {
        super(lifecycle, true);
    }

    @Override
    public Observable<ArrayList<SearchStopVM>> buildObservable() {
        // SqlBrite re-emits this query when the stops table is reported changed, giving the
        // controller a fresh list each time.
        return DatabaseManager.getDb()
                .createQuery("stops", "SELECT id, type, name, pointer FROM stops WHERE active = 1  ORDER BY name")
                .flatMap(new Function<SqlBrite.Query, ObservableSource<ArrayList<SearchStopVM>>>() {
                    @Override
                    public ObservableSource<ArrayList<SearchStopVM>> apply(@NonNull SqlBrite.Query query) throws Exception {
                        Cursor cursor = query.run();
                        // A null cursor emits nothing, leaving any earlier list in place.
                        if (cursor == null)
                            return Observable.empty();

                        ArrayList<SearchStopVM> stopVMs = new ArrayList<>(cursor.getCount());
                        // Starting before the first row lets the loop visit every row with
                        // moveToNext.
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            SearchStopVM stopVM = new SearchStopVM();
                            stopVM.id = ViewGroupUtilsApi14.getInt("id", cursor);
                            stopVM.name = ViewGroupUtilsApi14.getString("name", cursor);
                            // Lowercased once here, so each search only lowercases the query.
                            stopVM.searchName = stopVM.name.toLowerCase();
                            stopVM.pointer = ViewGroupUtilsApi14.getString("pointer", cursor);
                            stopVM.type = ViewGroupUtilsApi14.getInt("type",cursor);
                            stopVMs.add(stopVM);

                        }
                        // Closed before emitting, since every value has already been read into the
                        // list.
                        cursor.close();
                        return Observable.just(stopVMs);
                    }
                });
    }
}
