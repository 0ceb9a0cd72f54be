/*
 * Loads every favorite stop that joins to an active stop row and maps each row to a
 * FavoriteStopVM. The comma-separated filter column is parsed into excludedIds. The query watches
 * both favorite_stops and stops, so a change to either makes sqlbrite rerun it and emit a fresh
 * list to subscribers.
 */
package by.torsaro.schedulegrodno.screen.favorite;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class FavoriteStopsLoader extends BaseLoader<ArrayList<FavoriteStopVM>> {

    public FavoriteStopsLoader(LifecycleTransformer<ArrayList<FavoriteStopVM>> lifecycle) {
        super(lifecycle, true);
    }

    @Override
    public Observable<ArrayList<FavoriteStopVM>> buildObservable() {
        //noinspection unchecked
        return DatabaseManager.getDb()
                .createQuery(new ArrayList<String>() {{
                        // The inner join on id keeps only favorites whose stop exists and has
                        // active = 1. A favorite pointing at an inactive stop is left out.
                        add("favorite_stops");
                        add("stops");
                }},
                "SELECT f.id as favorite_stops_id, f.filter, s.id, s.type, s.name, s.pointer " +   //language=SQL
                        "FROM favorite_stops as f, stops as s  WHERE  f.id = s.id AND s.active = 1 ")
                .flatMap((Function<SqlBrite.Query, ObservableSource<ArrayList<FavoriteStopVM>>>) query -> {
                    Cursor cursor = query.run();
                    // A null cursor yields an empty list, so the controller shows the empty view.
                    if (cursor == null) return Observable.just(new ArrayList<>());
                    ArrayList<FavoriteStopVM> list = new ArrayList<>(cursor.getCount());
                    // The cursor is rewound to before the first row, so the moveToNext loop starts
                    // at row 0 whatever position the cursor had.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        FavoriteStopVM favoriteStopVM = new FavoriteStopVM();
                        // The id column here is s.id, because f.id is aliased as favorite_stops_id
                        // and so does not share its name.
                        favoriteStopVM.id = ViewGroupUtilsApi14.getInt("id", cursor);
                        favoriteStopVM.name = ViewGroupUtilsApi14.getString("name", cursor);
                        favoriteStopVM.pointer = ViewGroupUtilsApi14.getString("pointer", cursor);
                        favoriteStopVM.type = ViewGroupUtilsApi14.getInt("type", cursor);
                        String filterIds = ViewGroupUtilsApi14.getString("filter", cursor);
                        // When filter is judged empty, excludedIds is set to an empty array rather
                        // than null. FavoriteStopsController puts excludedIds straight into the
                        // Bundle.
                        if(ViewGroupUtilsApi14.empty(filterIds)){
                            favoriteStopVM.excludedIds = new int[0];
                        }else{
                            // For example, a filter of 3,7 splits into the strings 3 and 7 before
                            // toIntArray converts them.
                            String[] splitted = filterIds.split(",");
                            favoriteStopVM.excludedIds = ViewGroupUtilsApi14.toIntArray(splitted);
                        }
                        list.add(favoriteStopVM);
                    }
                    // The cursor is closed after the last row is read. Each rerun of the query
                    // yields a new cursor and a new list.
                    cursor.close();
                    return Observable.just(list);
                });
    }
}
