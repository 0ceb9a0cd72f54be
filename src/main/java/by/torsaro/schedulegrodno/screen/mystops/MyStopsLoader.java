/*
 * Loads the saved stops from the my_stops table as a list of MyStopVM for MyStopsController.
 * buildObservable turns each emitted SqlBrite query into a list by running it and reading every
 * row. Because createQuery watches the table, a change to my_stops made through the same database
 * triggers a new query, and the screen gets a fresh list.
 */
package by.torsaro.schedulegrodno.screen.mystops;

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

public class MyStopsLoader extends BaseLoader<ArrayList<MyStopVM>> {
    public MyStopsLoader(LifecycleTransformer<ArrayList<MyStopVM>> lifecycleTransformer) {
        super(lifecycleTransformer, true);
    }

    @Override
    public Observable<ArrayList<MyStopVM>> buildObservable() {
        // The first argument names the table to watch. Each emission runs the SELECT again, so the
        // list always reflects the table's current rows.
        return DatabaseManager.getDb().createQuery("my_stops", "SELECT id, name FROM my_stops")
                .flatMap(new Function<SqlBrite.Query, ObservableSource<ArrayList<MyStopVM>>>() {
                    @Override
                    public ObservableSource<ArrayList<MyStopVM>> apply(SqlBrite.Query query) throws Exception {
                        Cursor c = query.run();
                        // A null cursor is passed on as an empty list, which the controller shows as
                        // the empty state.
                        if (c == null) {
                            return Observable.just(new ArrayList<MyStopVM>());
                        }
                        // Sizing the list to the row count avoids regrowth. Moving to position -1
                        // places the cursor before the first row, so the first moveToNext lands on
                        // row 0.
                        ArrayList<MyStopVM> items = new ArrayList<>(c.getCount());
                        c.moveToPosition(-1);
                        while (c.moveToNext()) {
                            MyStopVM vm = new MyStopVM();
                            // Each value is read by passing the column name selected in the query.
                            vm.id = ViewGroupUtilsApi14.getInt("id", c);
                            vm.name = ViewGroupUtilsApi14.getString("name", c);
                            items.add(vm);
                        }
                        // The cursor is closed once all rows are copied into plain objects, so the
                        // emitted list no longer depends on it.
                        c.close();
                        return Observable.just(items);
                    }
                });
    }
}
