/*
 * Applies an incremental schedule update in one transaction. Stops are upserted, and each route in
 * the payload is upserted. Its arrive times, trip marks and direction points are deleted and
 * rebuilt from the payload. Then the version, update-available flag and check time are written.
 * Routes absent from the payload are left as they are, so no table is emptied.
 */
package by.torsaro.schedulegrodno.data.db.helper;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.net.model.Direction;
import by.torsaro.schedulegrodno.data.net.model.DirectionPoint;
import by.torsaro.schedulegrodno.data.net.model.Route;
import by.torsaro.schedulegrodno.data.net.model.Schedule;
import by.torsaro.schedulegrodno.data.net.model.Stop;

import com.squareup.sqlbrite3.BriteDatabase;

public class PartialUpdateHelper {
    public BriteDatabase mDatabase;

    public PartialUpdateHelper(BriteDatabase database) {
        mDatabase = database;
    }

    public void partialUpdate(Schedule schedule) {
        // If anything throws before markSuccessful, closing the transaction discards every change
        // of this update.
        try (BriteDatabase.Transaction transaction = mDatabase.newTransaction()) {

            for (Stop stop : schedule.stops) {
                mDatabase.insert("stops", SQLiteDatabase.CONFLICT_REPLACE, stop.asValues());
            }
            updateRoutes(schedule.routes);

            mDatabase.insert(
                    "versions",
                    SQLiteDatabase.CONFLICT_REPLACE,
                    ViewGroupUtilsApi14.values("schedule_version", String.valueOf(schedule.version)));


            mDatabase.insert(
                    "versions",
                    SQLiteDatabase.CONFLICT_REPLACE,
                    ViewGroupUtilsApi14.values("schedule_update_available", String.valueOf(0)));


            mDatabase.insert(
                    "versions",
                    SQLiteDatabase.CONFLICT_REPLACE,
                    ViewGroupUtilsApi14.values("last_check", System.currentTimeMillis()));

            transaction.markSuccessful();
        }
    }

    /**
     * For each route, old child rows are removed before new ones are inserted, so points and times
     * from the previous version do not pile up.
     */
    public void updateRoutes(Route[] routes) {
        for (Route route : routes) {
            int routeId = route.id;
            mDatabase.insert("routes", SQLiteDatabase.CONFLICT_REPLACE, route.asValues());
            // The subquery joins routes, directions and direction_points to select this route's
            // rows, e.g. route 5 selects the points of every direction whose id_route is 5.
            mDatabase.execute(String.format("DELETE FROM arrive_times WHERE id_point IN ( " +
                    "SELECT dp.id FROM routes as r, directions as d, direction_points as dp " +
                    " WHERE r.id = d.id_route AND d.id = dp.id_direction AND r.id = %s )", routeId));
            mDatabase.execute(String.format("DELETE FROM trip_marks WHERE id_direction IN ( " +
                    "SELECT d.id FROM routes as r, directions as d " +
                    " WHERE r.id = d.id_route AND r.id = %s )", routeId));
            // This must come after the arrive_times delete, whose subquery finds its rows through
            // these direction_points.
            mDatabase.execute(String.format("DELETE FROM direction_points WHERE id_direction IN ( " +
                    "SELECT d.id FROM routes as r, directions as d " +
                    " WHERE r.id = d.id_route AND r.id = %s )", routeId));

            // Directions rows are not deleted above; each is reinserted with CONFLICT_REPLACE.
            for (Direction direction : route.directions) {
                // The returned rowid keys this direction's new points and its trip marks.
                final long directionId = mDatabase.insert("directions",
                        SQLiteDatabase.CONFLICT_REPLACE,
                        direction.asValues(route.id));
                for (DirectionPoint directionsPoint : direction.directionsPoints) {
                    final long pointId = mDatabase.insert(
                            "direction_points",
                            SQLiteDatabase.CONFLICT_REPLACE,
                            directionsPoint.asValues(directionId));
                    // Each point's whole times value goes into one arrive_times row tied to the
                    // new point id.
                    ContentValues arriveTimeValues = new ContentValues();
                    arriveTimeValues
                            .put("id_point", pointId);
                    arriveTimeValues
                            .put("times", directionsPoint.times);
                    mDatabase.insert(
                            "arrive_times",
                            SQLiteDatabase.CONFLICT_REPLACE,
                            arriveTimeValues);
                }
                ContentValues marksValues = new ContentValues();
                marksValues
                        .put("id_direction", directionId);
                marksValues
                        .put("marks", direction.marks);
                mDatabase.insert(
                        "trip_marks",
                        SQLiteDatabase.CONFLICT_REPLACE,
                        marksValues);
            }
        }
    }
}
