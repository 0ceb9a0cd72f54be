/*
 * Builds one WeatherSyncAdapter, shared by every instance of this service, under a lock so that
 * concurrent onCreate calls create it only once. onBind then returns that adapter's binder,
 * relying on onCreate having run first.
 */
package by.torsaro.schedulegrodno.sync.weather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WeatherSyncService extends Service {
    private static WeatherSyncAdapter syncAdapter = null;

    private static final Object syncAdapterLock = new Object();

    @Override
    public void onCreate() {
        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = new WeatherSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
