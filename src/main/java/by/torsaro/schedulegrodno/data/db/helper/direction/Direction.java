/*
 * Plain row holder for the directions table. The static from method rewinds the cursor and reads
 * id, name and id_route from each row, and reads active only when asked.
 */
package by.torsaro.schedulegrodno.data.db.helper.direction;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import java.util.ArrayList;

public class Direction {
    public String id;
    public String name;
    public int idRoute;
    public boolean active;

    public static ArrayList<Direction> from(Cursor cursor, boolean withActive) {
        ArrayList<Direction> directions = new ArrayList<>(cursor.getCount());
        // Rewinding to before the first row lets a cursor that was already moved be read
        // completely.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            Direction direction = new Direction();
            direction.id = ViewGroupUtilsApi14.getString("id", cursor);
            direction.name = ViewGroupUtilsApi14.getString("name", cursor);
            direction.idRoute = ViewGroupUtilsApi14.getInt("id_route", cursor);
            if (withActive) {
                direction.active = ViewGroupUtilsApi14.getBoolean("active", cursor);
            }
            directions.add(direction);
        }
        return directions;
    }
}
