/*
 * Empty marker type; LanguageUtil casts it to PreferencesSettings to read values.
 */
package by.torsaro.schedulegrodno.settings;

public interface Settings {
}
