/*
 * Sync adapter the system runs for schedule sync. When a city is selected and the stored update
 * state is not 2, it asks UpdateModule to check the server, passing itself as the callback.
 * Through that callback it supplies the city and an error handler, and reports the result as
 * notifications.
 */
package by.torsaro.schedulegrodno.sync.schedule;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import by.torsaro.android.core.http.error.ErrorHandler;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.api.City;
import by.torsaro.schedulegrodno.api.UpdateModule;
import by.torsaro.schedulegrodno.managers.AppVersionManager;
import by.torsaro.schedulegrodno.managers.CityManager;
import by.torsaro.schedulegrodno.utils.NotificationUtils;

public class ScheduleSyncAdapter extends AbstractThreadedSyncAdapter implements UpdateModule.UpdateCallback {

    public ScheduleSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Log.d("asd", "schedule sync");

        // With no city selected there is nothing to check, so the sync ends without work.
        if (!CityManager.isAnyCitySelected()) return;

        // An update state of 2 skips the server check entirely.
        if (AppVersionManager.getUpdateState() != 2) {
            UpdateModule.checkUpdateServer(this);
        }
    }

    @Override
    public void onUpToDate() {

    }

    @Override
    public void onUpdated() {
        // Shows the success notification through the adapter's context, because the sync runs
        // without any visible screen.
        NotificationUtils.showScheduleUpdateNotification(R.string.notification_title_update,
                R.string.notification_content_update, getContext());
    }

    @Override
    public void onNeedAppUpdate() {
        NotificationUtils.showScheduleUpdateNotification(R.string.notification_title_update_error,
                R.string.notification_content_update_error, getContext());
    }

    @Override
    public City getCity() {
        return CityManager.getSelectedCity();
    }

    @Override
    public ErrorHandler.ErrorCallback getErrorCallback() {
        // Each request gets a new default ErrorCallback.
        return new ErrorHandler.ErrorCallback();
    }
}
