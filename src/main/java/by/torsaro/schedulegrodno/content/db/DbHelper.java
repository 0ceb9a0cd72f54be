/*
 * Keeps a single cached database helper for the most recently requested city and builds a new one
 * whenever a different city is asked for. Each city gets its own database file named
 * <slug>.goes.db, at schema version 2, with the same table set.
 */
package by.torsaro.schedulegrodno.content.db;

import android.content.Context;

import by.torsaro.android.core.content.db.BaseDbHelper;
import by.torsaro.android.core.content.db.BaseTable;
import by.torsaro.schedulegrodno.content.db.table.WeatherTable;
import by.torsaro.schedulegrodno.content.db.table.mystops.MyStopsBindsTable;
import by.torsaro.schedulegrodno.content.db.table.mystops.MyStopsTable;
import by.torsaro.schedulegrodno.content.db.table.schedule.DirectionsTable;
import by.torsaro.schedulegrodno.content.db.table.schedule.RoutesTable;
import by.torsaro.schedulegrodno.content.db.table.schedule.StopNamesTable;
import by.torsaro.schedulegrodno.content.db.table.schedule.StopsTable;
import by.torsaro.schedulegrodno.content.db.table.schedule.VersionTable;
import by.torsaro.schedulegrodno.content.db.table.widgets.WidgetsBindsTable;
import by.torsaro.schedulegrodno.content.db.table.widgets.WidgetsTable;

public class DbHelper extends BaseDbHelper {

    private static DbHelper instance = null;

    /**
     * Switching city replaces the cached instance. Asking for grodno, then minsk, then grodno
     * again therefore builds three helpers. This method is not synchronized itself.
     */
    public static DbHelper getInstance(Context context, String city) {
        if (instance == null || !instance.isInstanceFor(city))
            instance = new DbHelper(context, generateDatabaseName(city), tableClasses);

        return instance;
    }

    public static String generateDatabaseName(String city) {
        return String.format("%s.goes.db", city);
    }

    /**
     * Compares names ignoring case, so "Grodno" and "grodno" resolve to the same helper.
     */
    public boolean isInstanceFor(String cityNiceName) {
        return generateDatabaseName(cityNiceName).equalsIgnoreCase(getDatabaseName());
    }

    private DbHelper(Context context, String name, Class<? extends BaseTable>[] tables) {
        super(context, name, 2, tables);
    }

    /**
     * Table classes given to every helper, so each city database gets these same ten tables.
     */
    private static final Class[] tableClasses = new Class[] {
            RoutesTable.class,
            DirectionsTable.class,
            StopNamesTable.class,
            StopsTable.class,
            VersionTable.class,
            WeatherTable.class,
            MyStopsBindsTable.class,
            MyStopsTable.class,
            WidgetsTable.class,
            WidgetsBindsTable.class
    };
}
