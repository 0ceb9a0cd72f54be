/*
 * Turns on Android sync-adapter syncing for weather and schedule under a single local account of
 * the app's type, creating that account on first use.
 */
package by.torsaro.schedulegrodno.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.utils.PreferencesUtils;

public class SyncHelper {
    public final static String ACCOUNT_TYPE = "by.torsaro.schedulegrodno";
    public final static String ACCOUNT = "Goes";
    public final static String AUTHORITY_WEATHER = "by.torsaro.schedulegrodno.sync.weather.WeatherSyncAdapter";
    public final static String AUTHORITY_SCHEDULE = "by.torsaro.schedulegrodno.sync.schedule.ScheduleSyncService";

    public static void startWeatherSync() {
        // Weather sync is skipped when this preference is off (on by default); otherwise one sync
        // is requested at once, then the authority is marked syncable and set to sync
        // automatically.
        if (PreferencesUtils.getBoolean("by.torsaro.schedulegrodno/sp_weather_enabled", true)) {
            Account account = getAccount();
            if (account == null) return;

            ContentResolver.requestSync(account, AUTHORITY_WEATHER, new Bundle());
            ContentResolver.setIsSyncable(account, AUTHORITY_WEATHER, 1);
            ContentResolver.setSyncAutomatically(account, AUTHORITY_WEATHER, true);
        }
    }

    public static void startScheduleSync() {
        Account account = getAccount();
        // If no account can be found or created, neither sync is set up.
        if (account == null) return;

        // Unlike weather, no sync is requested now; schedule syncs run only when the system
        // triggers them.
        ContentResolver.setIsSyncable(account, AUTHORITY_SCHEDULE, 1);
        ContentResolver.setSyncAutomatically(account, AUTHORITY_SCHEDULE, true);
    }

    private static Account getAccount() {
        AccountManager accountManager = (AccountManager) GoesApplication.getAppContext().getSystemService(Context.ACCOUNT_SERVICE);
        // The first existing account is reused; otherwise "Goes" is added with no password or
        // extras, and if adding fails, null is returned.
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        Account account;
        if (accounts == null || accounts.length == 0) {
            account = new Account(ACCOUNT, ACCOUNT_TYPE);
            if (!accountManager.addAccountExplicitly(account, null, null)) return null;
        } else {
            account = accounts[0];
        }
        return account;
    }
}
