/*
 * Writes a grodno database by hand at schema 2 and sets a minsk one back to version 3. It then
 * reopens each through DatabaseManager and checks that both reach version 4. The version 2 file
 * must come out with its user data converted and the update flag set in the preferences. The
 * version 3 file must keep its rows exactly as written.
 */
package by.torsaro.schedulegrodno.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.data.city.City;
import by.torsaro.schedulegrodno.data.city.CityManager;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.squareup.sqlbrite3.BriteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Test
    public void version2And3DatabasesOpenAsVersion4WithTheirUserData() {
        // schema 2: favourite filters and my-stop binds name direction points, directions have no active
        SQLiteDatabase v2 = SQLiteDatabase.openOrCreateDatabase(GoesApplication.app.getDatabasePath("grodno.db"), null);
        // In this data, favourite stop 5 lists direction points 10 and 11, bind 1 names point 11,
        // and bind 2 names point 99, which does not exist.
        for (String sql : new String[] {
                "CREATE TABLE stops(id INTEGER PRIMARY KEY, name TEXT, pointer TEXT, latitude TEXT, longitude TEXT, type INTEGER, active INTEGER )",
                "CREATE TABLE routes(id INTEGER PRIMARY KEY, type INTEGER, active INTEGER, name TEXT )",
                "CREATE TABLE directions(id INTEGER PRIMARY KEY, id_route INTEGER, name TEXT )",
                "CREATE TABLE direction_points(id INTEGER PRIMARY KEY, id_stop INTEGER, id_direction INTEGER, position INTEGER )",
                "CREATE TABLE arrive_times(id INTEGER PRIMARY KEY, id_point INTEGER, times TEXT )",
                "CREATE TABLE trip_marks(id INTEGER PRIMARY KEY, id_direction INTEGER, marks TEXT )",
                "CREATE TABLE versions(name TEXT PRIMARY KEY, value TEXT )",
                "CREATE TABLE favorite_stops(id INTEGER PRIMARY KEY, filter TEXT )",
                "CREATE TABLE recently_stops(id INTEGER PRIMARY KEY, opening_data INTEGER )",
                "CREATE TABLE bookmarks(id INTEGER PRIMARY KEY, id_entity INTEGER, type INTEGER, position INTEGER UNIQUE )",
                "CREATE TABLE my_stops(id INTEGER PRIMARY KEY, name TEXT )",
                "CREATE TABLE my_stops_binds(id INTEGER PRIMARY KEY, id_my_stop INTEGER, position INTEGER, id_direction_point INTEGER )",
                "CREATE TABLE weather(timestamp INTEGER, temperature INTEGER, code INTEGER )",
                "INSERT INTO directions VALUES (1, 1, 'A'), (2, 1, 'B')",
                "INSERT INTO direction_points VALUES (10, 5, 1, 0), (11, 5, 2, 3)",
                "INSERT INTO favorite_stops VALUES (5, '10,11,')",
                "INSERT INTO my_stops VALUES (1, 'Home')",
                "INSERT INTO my_stops_binds VALUES (1, 1, 0, 11), (2, 1, 1, 99)",
                "PRAGMA user_version = 2"}) {
            // The file goes to the path the app uses for grodno, so the app's next open of that
            // city meets an old-schema file.
            v2.execSQL(sql);
        }
        v2.close();

        // This open runs the upgrade, because the file's user_version is 2.
        BriteDatabase db = open(CityManager.grodno);
        assertEquals(4, db.getReadableDatabase().getVersion());
        // rows() wraps its output in brackets. The filter is rewritten from direction points to
        // their directions: points 10 and 11 belong to directions 1 and 2, so '10,11,' becomes
        // '1,2' with no trailing comma.
        assertEquals("[1,2]", rows(db, "SELECT filter FROM favorite_stops WHERE id = 5"));
        assertEquals("[Home]", rows(db, "SELECT name FROM my_stops"));
        // Bind 1 becomes direction 2 of stop 5, keeping its own position 0 rather than the point's
        // position 3. Bind 2, whose point 99 is missing, is gone.
        assertEquals("[1|2|5|0]", rows(db, "SELECT id_my_stop, id_direction, id_stop, position FROM my_stops_binds"));
        // Directions gain an active column, and both existing rows read 1.
        assertEquals("[1, 1]", rows(db, "SELECT active FROM directions"));
        // Only the upgrade from schema 2 is checked to set this preference flag.
        assertTrue(((PreferencesSettings) Core.instance.settings).preferences().getBoolean("update_need_3_version", false));

        // schema 3 is schema 4's
        db = open(CityManager.minsk);
        // The first open creates minsk at the current schema, so the rows are written in schema
        // 4's shape; bind columns run id, id_my_stop, id_direction, id_stop, position.
        db.execute("INSERT INTO favorite_stops VALUES (5, '1,2')");
        db.execute("INSERT INTO my_stops VALUES (1, 'Home')");
        db.execute("INSERT INTO my_stops_binds VALUES (1, 1, 2, 5, 0)");
        // Only the version number is set back, so the next open upgrades from 3 over tables that
        // already have schema 4's shape.
        db.getWritableDatabase().setVersion(3);
        db.close();

        db = open(CityManager.minsk);
        assertEquals(4, db.getReadableDatabase().getVersion());
        assertEquals("[1,2]", rows(db, "SELECT filter FROM favorite_stops WHERE id = 5"));
        assertEquals("[Home]", rows(db, "SELECT name FROM my_stops"));
        // From version 3 nothing is converted, and the rows come back exactly as inserted.
        assertEquals("[1|1|2|5|0]", rows(db, "SELECT * FROM my_stops_binds"));
    }

    private static BriteDatabase open(City city) {
        // Clears the remembered city name, as App.start does for a fresh process, so each call
        // opens the given city's file rather than keeping the last one.
        DatabaseManager.cityName = "";
        return DatabaseManager.getDb(city);
    }

    /**
     * Joins each row's columns with | and returns the rows in List.toString form, so two rows of
     * one column give [1, 1]; a NULL column turns into the text null.
     */
    private static String rows(BriteDatabase db, String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.query(sql)) {
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) row.add(cursor.getString(i));
                rows.add(String.join("|", row));
            }
        }
        return rows.toString();
    }
}
