/*
 * CursorLoader whose query is raw SQL encoded into a content URI together with the city's nice
 * name, leaving projection, selection and sort order unset.
 */
package by.torsaro.schedulegrodno.ui.fragment;

import android.content.Context;
import androidx.loader.content.CursorLoader;

import by.torsaro.schedulegrodno.api.City;
import by.torsaro.schedulegrodno.content.GoesContract;
import by.torsaro.schedulegrodno.managers.CityManager;

public class SqlCursorLoader extends CursorLoader {
    public SqlCursorLoader(Context context, String sql, City city) {
        // The city must be non-null, since getNiceName is called on it; the two-argument form uses
        // the selected city.
        super(context, GoesContract.createSqlUri(city.getNiceName(), sql), null, null, null, null);
    }

    public SqlCursorLoader(Context context, String sql) {
        this(context, sql, CityManager.getSelectedCity());
    }
}
