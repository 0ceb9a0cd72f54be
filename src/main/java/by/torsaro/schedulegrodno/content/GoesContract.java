package by.torsaro.schedulegrodno.content;

import android.net.Uri;

import by.torsaro.schedulegrodno.managers.CityManager;

public class GoesContract {
    public static final String AUTHORITY = "by.torsaro.schedulegrodno.ScheduleContentProvider";

    public static Uri createUri(String table) {
        return createUri(CityManager.getSelectedCity().getNiceName(), table);
    }

    public static Uri createUri(String city, String table) {
        return Uri.parse("content://"+AUTHORITY+"/" + city + "/" + table);
    }

    public static Uri createSqlUri(String city, String sql) {
        return Uri.parse("content://"+AUTHORITY+"/" + city + "?sql=" + sql);
    }

    public static Uri createSqlUri(String sql) {
        return createSqlUri(CityManager.getSelectedCity().getNiceName(), sql);
    }

    /**
     * Removes every "sql=" occurrence from the raw query and returns the rest as it appears in the
     * URI, without decoding. It returns null when there is no query.
     */
    public static String getSql(Uri uri) {
        String query = uri.getEncodedQuery();
        return query == null ? null : query.replace("sql=", "");
    }
}
