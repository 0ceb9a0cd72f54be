/*
 * Detects the first launch after an install or upgrade by comparing the installed versionCode with
 * the last one stored in preferences, then stores the current code so later calls see it.
 */
package by.torsaro.schedulegrodno.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.utils.PreferencesUtils;

public class AppUpdateManager {

    public static final String SP_APP_VERSION = "sp::app_version";

    public static boolean isAppUpdated() {
        Context context = GoesApplication.getAppContext();
        try {
            String packageName = context.getPackageName();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            int currentVersion = info.versionCode;

            SharedPreferences preferences = PreferencesUtils.getPreferences();
            // Serves both as the default when nothing is stored and as the only previous value
            // that can yield true.
            int defVersion = 8;

            int previousVersion = preferences.getInt(SP_APP_VERSION, defVersion);

            preferences.edit().putInt(SP_APP_VERSION, currentVersion).apply();

            // Example: nothing stored and versionCode 12 gives previous 8, so the result is true;
            // the next call reads 12 and returns false.
            return previousVersion == defVersion && currentVersion > previousVersion;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
