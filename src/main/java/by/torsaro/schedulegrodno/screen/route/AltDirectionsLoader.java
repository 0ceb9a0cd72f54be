/*
 * Loads the active directions of one route from the local database and emits them as a list of
 * DirectionVM with id and name filled. The constructor stores the route id and then calls load, so
 * routeId must be set before load because buildObservable reads it.
 */
package by.torsaro.schedulegrodno.screen.route;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.routes.DirectionVM;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.ArrayList;

public class AltDirectionsLoader extends BaseLoader<ArrayList<DirectionVM>> {
    public int routeId;

    public AltDirectionsLoader(int id, LifecycleTransformer<ArrayList<DirectionVM>> lifecycle) {
        super(lifecycle, false);
        routeId = id;
        load(lifecycle);
    }

    @Override
    public Observable<ArrayList<DirectionVM>> buildObservable() {
        // routeId is an int, so the formatted WHERE clause only ever holds a number. Only rows
        // with active = 1 are returned.
        String query = String.format(
                " SELECT id, name FROM directions" +
                " WHERE id_route = %s " +
                " AND active = 1 ", routeId);
        return DatabaseManager.getDb().createQuery("directions", query)
                .flatMap(query1 -> {
                    Cursor cursor = query1.run();

                    Observable<ArrayList<DirectionVM>> observable;
                    // A null cursor still yields an emission, an empty list, so subscribers always
                    // receive a result for each query run.
                    if(cursor == null) {
                        observable = Observable.just(new ArrayList<DirectionVM>());
                    } else {
                        ArrayList<DirectionVM> directions = new ArrayList<>(cursor.getCount());
                        // Rewinds before the loop so that moveToNext starts at the first row
                        // whatever the cursor's current position.
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            DirectionVM direction = new DirectionVM();
                            direction.id = ViewGroupUtilsApi14.getInt("id", cursor);
                            direction.name = ViewGroupUtilsApi14.getString("name", cursor);
                            directions.add(direction);
                        }
                        cursor.close();
                        observable = Observable.just(directions);
                    }
                    return observable;
                });
    }
}
