/*
 * Posts a low-priority notification that cancels itself when tapped and opens MainActivity. Its
 * title and text come from string resource ids.
 */
package by.torsaro.schedulegrodno.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import androidx.core.app.NotificationCompat;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.ui.activity.MainActivity;

public class NotificationUtils {

    public static void showScheduleUpdateNotification(int title, int text, Context context) {
        Resources resources = context.getResources();

        Intent resultIntent = new Intent(context, MainActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across calls, updating
        // its extras rather than creating another.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notificationCompat = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification_goes_24dp)
                .setColor(resources.getColor(R.color.blue_500))
                .setContentTitle(resources.getString(title))
                .setContentText(resources.getString(text))
                .setContentIntent(resultPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(true)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each call replace the previous notification instead of adding a new
        // one.
        notificationManager.notify(1, notificationCompat);
    }

}
