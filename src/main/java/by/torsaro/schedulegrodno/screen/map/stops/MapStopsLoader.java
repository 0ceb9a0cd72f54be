/*
 * Reads every active stop from the stops table and turns each row into a StopMarker that wraps a
 * MapStopVM. SqlBrite's createQuery emits a query on subscription and again whenever the stops
 * table is reported changed. Each emission therefore yields a complete fresh marker list, which
 * the controller swaps in for the old one. The lifecycle transformer passed in is handed to
 * BaseLoader.
 */
package by.torsaro.schedulegrodno.screen.map.stops;

import android.database.Cursor;
import android.util.Log;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.map.marker.StopMarker;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.mapsforge.core.model.LatLong;

public class MapStopsLoader extends BaseLoader<ArrayList<StopMarker>> {


    public MapStopsLoader(LifecycleTransformer<ArrayList<StopMarker>> lifecycleTransformer) {
        super(lifecycleTransformer);
    }

    @Override
    public Observable<ArrayList<StopMarker>> buildObservable() {
        // Only rows with active = 1 become markers, so inactive stops never reach the map.
        return DatabaseManager.getDb().createQuery("stops",
                "SELECT id, type, name, pointer, latitude, longitude FROM stops WHERE active = 1")
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("asd", "doOnError");
                        throwable.printStackTrace();
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Log.d("asd", "doOnSubscribe");
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("asd", "doOnDispose");
                    }
                })
                .flatMap(new Function<SqlBrite.Query, Observable<ArrayList<StopMarker>>>() {
                    @Override
                    public Observable<ArrayList<StopMarker>> apply(SqlBrite.Query query) throws Exception {
                        // A null cursor yields an empty list, which the controller handles like
                        // any other load, so it clears all markers.
                        Cursor cursor = query.run();
                        if (cursor == null) {
                            return Observable.just(new ArrayList<StopMarker>());
                        }
                        // Sized from the row count so the list does not have to grow.
                        ArrayList<MapStopVM> list = new ArrayList<>(cursor.getCount());
                        // Rewinds before the loop so that moveToNext starts at the first row.
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            MapStopVM stop = new MapStopVM();
                            stop.id = ViewGroupUtilsApi14.getInt("id", cursor);
                            stop.name = ViewGroupUtilsApi14.getString("name", cursor);
                            stop.pointer = ViewGroupUtilsApi14.getString("pointer", cursor);
                            stop.type = ViewGroupUtilsApi14.getInt("type", cursor);
                            stop.latitude = ViewGroupUtilsApi14.getDouble("latitude", cursor);
                            stop.longitude = ViewGroupUtilsApi14.getDouble("longitude", cursor);
                            // location is built once here from the row's coordinates; the
                            // controller's visibility pass tests it against the map box.
                            stop.location = new LatLong(stop.latitude, stop.longitude);

                            list.add(stop);
                        }

                        // A second pass wraps each view model in a StopMarker, keeping the query
                        // order.
                        ArrayList<StopMarker> markers = new ArrayList<>(list.size());
                        for (MapStopVM vm : list) {
                            markers.add(new StopMarker(vm));
                        }

                        // The cursor is closed only after both passes have finished reading.
                        cursor.close();
                        return Observable.just(markers);
                    }
                });

    }


}
