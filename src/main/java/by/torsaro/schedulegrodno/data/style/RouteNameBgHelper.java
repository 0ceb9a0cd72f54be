/*
 * Reads the routes-as-circle preference on the first call only and caches it. Later calls return
 * the cached flag until checked is set back to 0.
 */
package by.torsaro.schedulegrodno.data.style;

import android.content.SharedPreferences;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

public class RouteNameBgHelper {

    public int checked = 0;
    public boolean useCircle = false;

    public boolean useRoutesAsCircle() {
        if (checked == 0) {
            SharedPreferences preference = ((PreferencesSettings) Core.instance.settings).preferences();
            useCircle = preference.getBoolean("settings_routes_as_circle", false);
            checked++;
        }

        return useCircle;
    }

}
