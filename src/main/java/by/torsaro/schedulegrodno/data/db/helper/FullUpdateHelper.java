/*
 * Replaces a city's whole schedule in one transaction. It empties the six schedule tables and
 * reinserts stops, routes, directions, points, arrive times and trip marks from a downloaded
 * Schedule. It then records the schedule version, clears the update-available flag and stamps the
 * check time. When the update_need_3_version preference is present, the old direction rows are
 * captured before the wipe. They are handed to Version3UpdateHelper afterwards so stored
 * references to directions are remapped to the new ids.
 */
package by.torsaro.schedulegrodno.data.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.data.db.helper.direction.Direction;
import by.torsaro.schedulegrodno.data.db.helper.direction.Version3UpdateHelper;
import by.torsaro.schedulegrodno.data.net.model.DirectionPoint;
import by.torsaro.schedulegrodno.data.net.model.Route;
import by.torsaro.schedulegrodno.data.net.model.Schedule;
import by.torsaro.schedulegrodno.data.net.model.Stop;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.squareup.sqlbrite3.BriteDatabase;

public class FullUpdateHelper {
    public BriteDatabase mDatabase;

    public FullUpdateHelper(BriteDatabase database) {
        mDatabase = database;
    }

    public void fullUpdate(Schedule schedule) {
        // The transaction is closed by try-with-resources, and it commits only if markSuccessful
        // is reached, so an exception anywhere rolls back the wipe and all inserts together.
        try (BriteDatabase.Transaction transaction = mDatabase.newTransaction()) {
            //#region 3 version update
            Version3UpdateHelper version3UpdateHelper = null;
            // The old directions must be read before clearTable runs, because afterwards only the
            // new ids remain in the table.
            if (((PreferencesSettings) Core.instance.settings).preferences().contains("update_need_3_version"))
            {
                version3UpdateHelper = new Version3UpdateHelper();
                Cursor cursor = mDatabase.query(" SELECT id, name, id_route FROM directions");
                version3UpdateHelper.oldDirections = Direction.from(cursor, false);
                cursor.close();
            }
            //#endregion

            clearTable("stops");
            clearTable("routes");
            clearTable("directions");
            clearTable("direction_points");
            clearTable("arrive_times");
            clearTable("trip_marks");
            // Reinsertion happens after every table is cleared, so no row from the previous
            // schedule survives.
            insertSchedule(schedule);

            // Each versions entry is written with CONFLICT_REPLACE, so a row clashing on a unique
            // key is replaced instead of rejected.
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

            //#region apply 3 version update
            if (version3UpdateHelper != null) {
                // This runs after the new directions exist and inside the same transaction, and
                // the preference is removed only after it returns, so an exception leaves the flag
                // set.
                version3UpdateHelper.applyInformation(mDatabase);
                ((PreferencesSettings) Core.instance.settings).edit().remove("update_need_3_version").apply();
            }
            //#endregion

            transaction.markSuccessful();
        }
    }

    /**
     * Deletes every row but keeps the table; the name is formatted into the SQL text as an
     * identifier, not bound as an argument.
     */
    public final void clearTable(String table) {
        mDatabase.execute(String.format("DELETE FROM %s", table));
    }


    /**
     * Walks the Schedule tree parent first, because each insert returns a rowid that the next
     * level stores as its foreign key.
     */
    public final void insertSchedule(Schedule schedule) {
        for (Stop stop : schedule.stops) {
            mDatabase.insert("stops", SQLiteDatabase.CONFLICT_REPLACE, stop.asValues());
        }
        for (Route route : schedule.routes) {
            mDatabase.insert(
                    "routes",
                    SQLiteDatabase.CONFLICT_REPLACE,
                    route.asValues());
            for (by.torsaro.schedulegrodno.data.net.model.Direction direction : route.directions) {
                // The returned rowid links this direction's points and its trip marks.
                final long directionId = mDatabase.insert("directions",
                        SQLiteDatabase.CONFLICT_REPLACE,
                        direction.asValues(route.id));
                for (DirectionPoint directionsPoint : direction.directionsPoints) {
                    // This point's rowid becomes the id_point of its single arrive_times row.
                    final long pointId = mDatabase.insert(
                            "direction_points",
                            SQLiteDatabase.CONFLICT_REPLACE,
                            directionsPoint.asValues(directionId));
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
                // One trip_marks row per direction, written after all its points.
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
