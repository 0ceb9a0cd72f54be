/*
 * Bound service the system uses for schedule sync. One ScheduleSyncAdapter is shared across the
 * process through a static field, created under a lock in the first onCreate.
 */
package by.torsaro.schedulegrodno.sync.schedule;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ScheduleSyncService extends Service {
    private static ScheduleSyncAdapter adapter = null;
    private static final Object lock = new Object();

    @Override
    public void onCreate() {
        synchronized (lock) {
            if (adapter == null) {
                adapter = new ScheduleSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Relies on onCreate having created the adapter; later instances reuse it.
        return adapter.getSyncAdapterBinder();
    }
}
