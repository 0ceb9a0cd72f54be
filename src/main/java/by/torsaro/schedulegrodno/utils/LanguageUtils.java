/*
 * Switches the app's resources to the given language code. It stores the code in preferences so
 * the choice can be read back later, then applies the mutated configuration to the resources.
 */
package by.torsaro.schedulegrodno.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtils {

    public static void setLocale (String lang, Resources res) {
        Locale locale = new Locale(lang);
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;

        PreferencesUtils.put("by.torsaro.schedulegrodno/sp_app_language", lang);

        res.updateConfiguration(conf, dm);
    }

}
