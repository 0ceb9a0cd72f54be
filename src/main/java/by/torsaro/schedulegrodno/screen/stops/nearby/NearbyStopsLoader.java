/*
 * Turns each non-null device location into a list of active stops around it, ordered by distance.
 * Locations enter through locationSubject, and each is mapped to four points around it. Those
 * points bound a latitude/longitude box for a SQLBrite query on the stops table, and the rows
 * become NearbyStopVM items with distances measured from the location field. switchMap drops an
 * older location's query when a newer one arrives, and the SQLBrite query re-emits on changes to
 * the stops table, so the list follows both movement and data changes. The controller must set
 * location before pushing into the subject.
 */
package by.torsaro.schedulegrodno.screen.stops.nearby;

import android.database.Cursor;
import android.graphics.PointF;
import android.location.Location;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NearbyStopsLoader extends BaseLoader<ArrayList<NearbyStopVM>> {

    public Location location;

    public NearbyStopsLoader(LifecycleTransformer<ArrayList<NearbyStopVM>> boundUntil) {
        super(boundUntil, false);
        // Field initializers such as locationSubject run as soon as super returns, so the subject
        // already exists when load runs.
        load(boundUntil);
    }

    /**
     * A PublishSubject does not replay, so a location pushed before the pipeline is subscribed is
     * lost and the next fix is needed.
     */
    public PublishSubject<Location> locationSubject = PublishSubject.create();

    @Override
    public Observable<ArrayList<NearbyStopVM>> buildObservable() {
        return locationSubject.filter(new Predicate<Location>() {
                    @Override
                    public boolean test(Location location) throws Exception {
                        // Null fixes are dropped instead of producing an empty list.
                        return location != null;
                    }
                //latitude, longitude
                }).map(new Function<Location, PointF[]>() {
                    @Override
                    public PointF[] apply(Location location) throws Exception {
                        PointF[] bounds = new PointF[4];
                        PointF center = new PointF((float) location.getLatitude(),
                                (float) location.getLongitude());
                        // Границы квадрата вокруг точки с небольшим запасом
                        double distance = 500 * 1.1;
                        // The distance is 500 * 1.1 = 550, and points are derived at bearings 0,
                        // 90, 180 and 270 from the center. PointF x holds latitude and y holds
                        // longitude, as the note above the map says.
                        bounds[0] = ViewGroupUtilsApi14.calculateDerivedPosition(center, distance, 0.0);
                        bounds[1] = ViewGroupUtilsApi14.calculateDerivedPosition(center, distance, 90.0);
                        bounds[2] = ViewGroupUtilsApi14.calculateDerivedPosition(center, distance, 180.0);
                        bounds[3] = ViewGroupUtilsApi14.calculateDerivedPosition(center, distance, 270.0);
                        return bounds;
                    }
                }).switchMap(new Function<PointF[], Observable<SqlBrite.Query>>() {
                    @Override
                    public Observable<SqlBrite.Query> apply(PointF[] p) throws Exception {
                        // The query takes bounds[2].x as the lowest latitude and bounds[0].x as
                        // the highest, and bounds[3].y as the lowest longitude and bounds[1].y as
                        // the highest, so the order of the four points must stay as it is. The box
                        // is only a rough filter over rows with active = 1; exact distances are
                        // computed below.
                        String query = String.format(" SELECT id, name, pointer, type, latitude, " +
                                        "longitude FROM stops WHERE active = 1 "+
                                        " AND latitude > %1$s "+
                                        " AND latitude < %2$s "+
                                        " AND longitude < %3$s "+
                                        " AND longitude > %4$s ",
                                p[2].x, p[0].x, p[1].y, p[3].y);
                        // Registered on the stops table, so a write to that table re-runs this
                        // query with the same bounds.
                        return DatabaseManager.getDb()
                                .createQuery("stops", query);
                    }
                }).flatMap(new Function<SqlBrite.Query, ObservableSource<ArrayList<NearbyStopVM>>>() {
                    @Override
                    public ObservableSource<ArrayList<NearbyStopVM>> apply(SqlBrite.Query query)
                            throws Exception {
                        Cursor c = query.run();
                        if (c == null) {
                            // A null cursor yields an empty list, which still replaces whatever
                            // the adapter showed.
                            return Observable.just(new ArrayList<NearbyStopVM>());
                        }
                        // Distances use the current value of the field, not the location that
                        // produced these bounds; after a table change, they follow the newest fix.
                        Location location = NearbyStopsLoader.this.location;
                        ArrayList<NearbyStopVM> stops = new ArrayList<>(c.getCount());

                        c.moveToPosition(-1);
                        while (c.moveToNext()) {
                            NearbyStopVM item = new NearbyStopVM();
                            item.id = ViewGroupUtilsApi14.getInt("id", c);
                            item.name = ViewGroupUtilsApi14.getString("name", c);
                            item.pointer = ViewGroupUtilsApi14.getString("pointer", c);
                            item.type = ViewGroupUtilsApi14.getInt("type", c);
                            item.latitude = ViewGroupUtilsApi14.getDouble("latitude", c);
                            item.longitude = ViewGroupUtilsApi14.getDouble("longitude", c);
                            item.location = new Location("");
                            item.location.setLatitude(item.latitude);
                            item.location.setLongitude(item.longitude);
                            // distanceTo returns metres as a float, and the cast truncates it; for
                            // example, 412.8 becomes 412.
                            item.distance = (int) item.location.distanceTo(location);
                            stops.add(item);
                        }
                        Collections.sort(stops, new Comparator<NearbyStopVM>() {
                            @Override
                            public int compare(NearbyStopVM a, NearbyStopVM b) {
                                // Ordering uses the truncated integer distances.
                                return ViewGroupUtilsApi14.compare(a.distance, b.distance);
                            }
                        });
                        // The cursor is closed only after every row has been copied into an item.
                        c.close();
                        return Observable.just(stops);
                    }
                });
    }


}
