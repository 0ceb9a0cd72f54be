/*
 * Reads the selected theme index from preferences on each call and returns 0 when none is stored.
 * Core's settings must be a PreferencesSettings, or the cast throws.
 */
package by.torsaro.schedulegrodno.data.style;

import android.content.SharedPreferences;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

public class ThemeManager {

    public int getThemeIndex() {
        SharedPreferences preferences = ((PreferencesSettings) Core.instance.settings).preferences();
        return preferences.getInt("appearance_theme", 0);
    }

}
