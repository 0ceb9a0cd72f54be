/*
 * Wraps the app's default SharedPreferences for the held Context. Each call looks the preferences
 * up again instead of keeping them. LanguageUtil reads app_language through preferences().
 */
package by.torsaro.schedulegrodno.settings.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import by.torsaro.schedulegrodno.settings.Settings;

public class PreferencesSettings implements Settings {

    public Context mContext;

    public PreferencesSettings(Context context) {
        mContext = context;
    }

    public SharedPreferences.Editor edit() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).edit();
    }

    public SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Makes a new editor per call. apply() makes the value visible in memory at once and writes it
     * to disk asynchronously.
     */
    public void put(String key, String value) {
        edit().putString(key, value).apply();
    }
}
