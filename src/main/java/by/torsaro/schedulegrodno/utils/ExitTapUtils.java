/*
 * Implements tap-twice-to-exit: the first tap shows a toast and records its time, and a second tap
 * within 2000 ms returns true.
 */
package by.torsaro.schedulegrodno.utils;

import android.app.Activity;
import android.widget.Toast;

import by.torsaro.schedulegrodno.R;

public class ExitTapUtils {
    public static long sPreviousTapTimeMillis;

    public static boolean exitTap(Activity activity) {
        long currentTapTimeMillis = System.currentTimeMillis();
        boolean exit = false;

        // Taps at 10000 and 11500 ms differ by 1500, so the second one exits; the exiting tap
        // leaves the stored time unchanged.
        if (currentTapTimeMillis - sPreviousTapTimeMillis < 2000) {
            exit = true;
        } else {
            sPreviousTapTimeMillis = currentTapTimeMillis;
            Toast.makeText(activity, R.string.snackbar_exit_app, Toast.LENGTH_SHORT).show();
        }
        return exit;
    }

}
