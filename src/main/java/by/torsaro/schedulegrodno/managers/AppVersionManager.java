/*
 * Classifies the installed build against version codes passed to setLastVersion and
 * setCriticalVersion and kept in preferences, returning one of three state constants; the critical
 * check takes precedence over the ordinary one.
 */
package by.torsaro.schedulegrodno.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.utils.PreferencesUtils;

public class AppVersionManager {

    public static final int HAS_NO_UPDATE = 0;
    public static final int HAS_UPDATE = 1;
    public static final int HAS_CRITICAL_UPDATE = 2;

    private static final String SP_LAST_VERSION = "by.torsaro.schedulegrodno/sp_last_app_version";
    private static final String SP_CRIT_VERSION = "by.torsaro.schedulegrodno/sp_critical_app_version";

    public static void setLastVersion(int code) {
        PreferencesUtils.put(SP_LAST_VERSION, code);
    }

    public static void setCriticalVersion(int code) {
        PreferencesUtils.put(SP_CRIT_VERSION, code);
    }

    public static int getUpdateState() {
        Context context = GoesApplication.getAppContext();
        final String packageName = context.getPackageName();
        int result = HAS_NO_UPDATE;

        try {
            SharedPreferences preferences = PreferencesUtils.getPreferences();

            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);

            int newVersion = info.versionCode;
            // Both stored codes default to the installed code, so before any setter runs the
            // result is HAS_NO_UPDATE.
            int latestVersion = preferences.getInt(SP_LAST_VERSION, newVersion);
            int criticalVersion = preferences.getInt(SP_CRIT_VERSION, newVersion);

            // Example: installed 20, latest 23 and critical 21 give HAS_CRITICAL_UPDATE; installed
            // 21 with the same stored codes gives HAS_UPDATE, since 21 is not below 21 but is
            // below 23.
            if (newVersion < criticalVersion) {
                result = HAS_CRITICAL_UPDATE;
            } else if (newVersion < latestVersion) {
                result = HAS_UPDATE;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        return result;
    }
}
