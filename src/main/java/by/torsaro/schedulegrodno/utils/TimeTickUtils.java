/*
 * Relays the system's once-a-minute time tick broadcast to listeners through one shared receiver.
 * startTrack registers that receiver with an activity, and addListener and removeListener edit a
 * static list. stopTrack drops every listener and unregisters the receiver, so listeners must be
 * added again after each start.
 */
package by.torsaro.schedulegrodno.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * Utils for track {@link Intent#ACTION_TIME_TICK} events for current activity
 */
public class TimeTickUtils {
    private static ArrayList<TickListener> tickListeners;

    private static BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (tickListeners != null) {
                // Listeners must not add or remove themselves inside onTick, because changing the
                // list during this for-each loop throws ConcurrentModificationException.
                for (TickListener listener : tickListeners) {
                    listener.onTick();
                }
            }
        }
    };

    public static void startTrack(Activity activity) {
        activity.registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    public static void stopTrack(Activity activity) {
        try {
            if (tickListeners != null) {
                tickListeners.clear();
            }
            // Unregistering a receiver that is not registered throws; the catch only prints the
            // stack trace.
            activity.unregisterReceiver(tickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addListener(TickListener listener) {
        if (tickListeners == null) {
            tickListeners = new ArrayList<>();
        }
        tickListeners.add(listener);
    }

    public static void removeListener(TickListener listener) {
        if (tickListeners != null) {
            tickListeners.remove(listener);
        }
    }

    public interface TickListener {
        void onTick();
    }

}
