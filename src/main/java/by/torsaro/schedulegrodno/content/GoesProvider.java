/*
 * Content provider that picks a per-city SQLite database from the first path segment of each URI.
 * A static UriMatcher maps each city slug, either alone or followed by one segment, to that city's
 * index in CityManager.getCities(). switchDatabase turns the index back into a slug to get the
 * matching DbHelper.
 */
package by.torsaro.schedulegrodno.content;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import by.torsaro.android.core.content.CoreContentProvider;
import by.torsaro.schedulegrodno.api.City;
import by.torsaro.schedulegrodno.content.db.DbHelper;
import by.torsaro.schedulegrodno.managers.CityManager;

import java.util.ArrayList;

public class GoesProvider extends CoreContentProvider {

    private static UriMatcher uriMatcher;
    private DbHelper dbHelper;

    static {
        String authority = GoesContract.AUTHORITY;
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        ArrayList<City> cities = CityManager.getCities();
        for (int i =0; i<cities.size(); i++) {
            uriMatcher.addURI(authority, cities.get(i).getNiceName() + "/*", i);
            uriMatcher.addURI(authority, cities.get(i).getNiceName(), i);
        }
    }

    /**
     * Synchronized because switchDatabase may replace the shared dbHelper field.
     */
    @Override
    protected synchronized SQLiteDatabase getWritableDatabase(Uri uri) {
        switchDatabase(uri);
        return dbHelper.getWritableDatabase();
    }

    @Override
    protected synchronized SQLiteDatabase getReadableDatabase(Uri uri) {
        switchDatabase(uri);
        return dbHelper.getReadableDatabase();
    }

    @Override
    protected String getSql(Uri uri) {
        return GoesContract.getSql(uri);
    }

    /**
     * The match code must equal the list index, so the city list must keep the order it had at
     * class load. A URI with an unknown city matches -1, and get then throws.
     */
    private void switchDatabase(Uri uri) {
        int match = uriMatcher.match(uri);
        String city = CityManager.getCities().get(match).getNiceName();
        if (dbHelper == null || !dbHelper.isInstanceFor(city))
            dbHelper = DbHelper.getInstance(getContext(), city);
    }

    @Override
    protected Uri getNotifyUri(Uri uri) {
        String table = getTableName(uri);
        int match = uriMatcher.match(uri);
        String city = CityManager.getCities().get(match).getNiceName();
        return GoesContract.createUri(city, table);
    }
}
