/*
 * Remaps stored references to direction ids after the directions table has been rebuilt. The
 * caller fills oldDirections before the rebuild. applyInformation then reads the new directions
 * and rewrites favorite stop filters, my stop binds and type 2 bookmarks. An old direction is
 * matched to a new one by the same route and the same name.
 */
package by.torsaro.schedulegrodno.data.db.helper.direction;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.squareup.sqlbrite3.BriteDatabase;

import java.util.ArrayList;

public class Version3UpdateHelper {
    public ArrayList<Direction> newDirections;
    /**
     * Snapshot taken before the tables were cleared; it must be set before applyInformation, since
     * findNewDirectionId iterates it.
     */
    public ArrayList<Direction> oldDirections;

    public void applyInformation(BriteDatabase database) {
        Cursor directionsCursor = database.query(" SELECT id, name, id_route FROM directions");
        // Read after the new schedule is inserted, so these are the current ids to map onto.
        newDirections = Direction.from(directionsCursor, false);
        directionsCursor.close();
        //#region apply favorite stops update
        Cursor favoriteStopsCursor = database.query(" SELECT id, filter FROM favorite_stops");
        favoriteStopsCursor.moveToPosition(-1);
        while (favoriteStopsCursor.moveToNext()) {
            String id = ViewGroupUtilsApi14.getString("id", favoriteStopsCursor);
            String oldFilterRaw = ViewGroupUtilsApi14.getString("filter", favoriteStopsCursor);
            // The filter holds comma-separated direction ids; each is mapped on its own and joined
            // back, e.g. 7,9 becomes 12,15 when both find a match.
            String[] oldFilterArray = oldFilterRaw.split(",");
            for (int i = 0; i < oldFilterArray.length; i++) {
                String oldId = oldFilterArray[i];
                String newId = findNewDirectionId(oldId);
                oldFilterArray[i] = newId;
            }
            String filterRaw = TextUtils.join(",", oldFilterArray);
            ContentValues addFilterValues = new ContentValues();
            addFilterValues.put("filter", filterRaw);
            database.update("favorite_stops", SQLiteDatabase.CONFLICT_REPLACE,
                    addFilterValues, "id = ? ", id);
        }
        favoriteStopsCursor.close();
        //#endregion
        //#region apply my stops update

        Cursor myStopsCursor = database.query(" SELECT id, id_direction FROM my_stops_binds");
        myStopsCursor.moveToPosition(-1);
        while (myStopsCursor.moveToNext()) {
            String id = ViewGroupUtilsApi14.getString("id", myStopsCursor);
            String oldIdRaw = ViewGroupUtilsApi14.getString("id_direction", myStopsCursor);
            // A my_stops_binds row holds a single direction id, so it is mapped directly.
            String newId = findNewDirectionId(oldIdRaw);
            ContentValues addFilterValues = new ContentValues();
            addFilterValues.put("id_direction", newId);
            database.update("my_stops_binds", SQLiteDatabase.CONFLICT_REPLACE,
                    addFilterValues, "id = ? ", id);
        }
        myStopsCursor.close();
        //#endregion
        //#region apply bookmarks update
        Cursor bookmarksCursor = database.query(
                " SELECT id, id_entity FROM bookmarks WHERE type = 2");
        // Only bookmarks of type 2 are remapped, and their id_entity is treated as a direction id.
        bookmarksCursor.moveToPosition(-1);
        while (bookmarksCursor.moveToNext()) {
            String id = ViewGroupUtilsApi14.getString("id", bookmarksCursor);
            String oldIdRaw = ViewGroupUtilsApi14.getString("id_entity", bookmarksCursor);
            String newId = findNewDirectionId(oldIdRaw);
            ContentValues addFilterValues = new ContentValues();
            addFilterValues.put("id_entity", newId);
            database.update("bookmarks", SQLiteDatabase.CONFLICT_REPLACE,
                    addFilterValues, "id = ? ", id);
        }
        bookmarksCursor.close();
        //#endregion
    }

    /**
     * Finds the old direction with this id, then returns the id of the first new direction with
     * the same idRoute and name.
     */
    public final String findNewDirectionId(String oldId) {
        for (Direction oldDirection : oldDirections) {
            if (oldId.equals(oldDirection.id)) {
                for (Direction newDirection : newDirections) {
                    if (oldDirection.idRoute == newDirection.idRoute
                            && oldDirection.name.equals(newDirection.name)) {
                        return newDirection.id;
                    }
                }
            }
        }
        // With no match, the id is prefixed with 10000, e.g. 42 becomes 1000042.
        return "10000" + oldId;
    }
}
