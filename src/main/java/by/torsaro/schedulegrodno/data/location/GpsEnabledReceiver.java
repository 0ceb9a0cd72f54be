/*
 * Broadcast receiver that, on any received intent, asks the nearby-stops GPS helper to re-check
 * GPS status; the listener field exists only to reach that helper.
 */
package by.torsaro.schedulegrodno.data.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import by.torsaro.schedulegrodno.screen.stops.nearby.NearbyGpsHelper;

public class GpsEnabledReceiver extends BroadcastReceiver {

    public GpsStateListener listener;

    public GpsEnabledReceiver(GpsStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The interface declares no methods, so the listener must be a NearbyGpsHelper or this
        // cast fails; a null listener ignores the broadcast.
        if (listener != null)
            ((NearbyGpsHelper) listener).checkStatus();
    }

    public interface GpsStateListener {
    }
}
