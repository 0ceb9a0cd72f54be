/*
 * Drives the home-screen widget. onUpdate and a runtime receiver both rebuild each widget's
 * RemoteViews through updateWidget. updateWidget binds the list to ScheduleRemoteWidgetService and
 * sets the background colour from WidgetThemeHelper. It makes taps open MainActivity and makes the
 * refresh icon send the custom broadcast. The receiver is registered in onEnabled and removed in
 * onDisabled, so every minute tick redraws the countdowns.
 */
package by.torsaro.schedulegrodno.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.ui.activity.MainActivity;

public class GoesWidgetProvider extends AppWidgetProvider {

    /**
     * Static, so that the same instance can be unregistered later. Every intent it accepts
     * triggers a redraw of all widgets. Only the custom refresh action also re-reads the theme and
     * shows a toast.
     */
    private static BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "update...MEMEME".equals(intent.getAction())) {
                WidgetThemeHelper.reInit(context);
                Toast.makeText(context, R.string.toast_updated, Toast.LENGTH_SHORT).show();
            }

            // The widget ids are fetched here, because a broadcast carries none.
            ComponentName thisAppWidget = new ComponentName(context.getPackageName(), GoesWidgetProvider.class.getName());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            for (int appWidgetId : appWidgetIds) {
                updateWidget(context.getApplicationContext(), appWidgetManager, appWidgetId);
            }
        }
    };

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        WidgetThemeHelper.init(context);

        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        Intent intent = new Intent(context, ScheduleRemoteWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras. Putting the intent's own URI into its data makes each
        // widget's adapter intent distinct, so each widget gets its own factory.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget);
        rv.setViewVisibility(R.id.widgetList, View.GONE); // TRICK
        rv.setRemoteAdapter(R.id.widgetList, intent);

        rv.setEmptyView(R.id.widgetList, R.id.empty_view);
        // The colour is taken from the current WidgetThemeHelper state, so init or reInit must run
        // before this call.
        rv.setInt(R.id.rootContainer, "setBackgroundColor", WidgetThemeHelper.s_backgroundColor);

        Intent appIntent = new Intent(context, MainActivity.class);
        PendingIntent appPendingIntent= PendingIntent.getActivity(context, 0, appIntent, 0);
        rv.setOnClickPendingIntent(R.id.rootContainer, appPendingIntent);

        Intent updateIntent = new Intent("update...MEMEME");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, 0);
        rv.setOnClickPendingIntent(R.id.imageUpdate, pendingIntent);

        // This makes the factory run onDataSetChanged again and re-query the widget's stops.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widgetList);
        appWidgetManager.updateAppWidget(appWidgetId, rv);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        WidgetThemeHelper.reInit(context);
        // ACTION_TIME_TICK arrives every minute, and only to receivers registered at runtime. That
        // is why the receiver is registered here rather than declared.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction("update...MEMEME");
        context.getApplicationContext().registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // unregisterReceiver throws if this receiver was never registered in the current process,
        // for example after the process restarted.
        try {
            context.getApplicationContext().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
