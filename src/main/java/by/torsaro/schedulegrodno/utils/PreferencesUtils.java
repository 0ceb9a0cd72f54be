/*
 * Static helpers that read and write preferences through Core.instance.settings, which must be a
 * PreferencesSettings or every call fails with ClassCastException. Reads go to its
 * SharedPreferences. Boolean and int writes go through its editor with apply(), while string
 * writes use its own put.
 */
package by.torsaro.schedulegrodno.utils;

import android.content.SharedPreferences;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

/**
 * Static access to the default SharedPreferences, through the PreferencesSettings of Core.
 */
public class PreferencesUtils {

    public static SharedPreferences getPreferences() {
        // The settings are looked up on each call, so a settings object replaced in Core is seen
        // at once.
        return ((PreferencesSettings) Core.instance.settings).preferences();
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void put(String key, boolean value) {
        ((PreferencesSettings) Core.instance.settings).edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        ((PreferencesSettings) Core.instance.settings).edit().putInt(key, value).apply();
    }

    public static void put(String key, String value) {
        ((PreferencesSettings) Core.instance.settings).put(key, value);
    }
}
