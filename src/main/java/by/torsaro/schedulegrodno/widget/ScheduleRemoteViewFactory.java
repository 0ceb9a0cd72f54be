/*
 * Supplies the rows of one widget's list. onDataSetChanged loads the stops bound to the widget id
 * taken from the adapter intent. getViewAt renders a header row or a route row for each item.
 * Route rows compute the previous and next departure at render time, so each redraw the provider
 * triggers shows fresh countdowns.
 */
package by.torsaro.schedulegrodno.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.content.db.DbHelper;
import by.torsaro.schedulegrodno.managers.CityManager;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.utils.simplify.ScheduleSimplifier;
import by.torsaro.schedulegrodno.utils.simplify.SimplySchedule;

import java.util.List;

public class ScheduleRemoteViewFactory implements RemoteViewsService.RemoteViewsFactory {
    private List<WidgetItem> items;

    private Context context;
    private Intent intent;

    public ScheduleRemoteViewFactory(Context applicationContext, Intent intent) {
        this.context = applicationContext;
        this.intent = intent;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {

        // Joins each stop bound to the widget with its route, direction and stop name. Rows are
        // ordered by stop name and then route order, which is the order the list shows. A missing
        // widget id falls back to INVALID_APPWIDGET_ID.
        String sql = String.format(" select " +
                " s.api_id, " +
                " r.api_id as r_id, " +
                " r.number, " +
                " r.type, " +
                " d.api_id as d_id, " +
                " d.name, " +
                " sn.api_id as sn_id, " +
                " sn.name as stop_name, " +
                " s.weekdays, " +
                " s.sunday, " +
                " s.favorite " +
                "from widgets_binds as ws, routes as r, directions as d, stop_names as sn, stops as s " +
                " where " +
                " ws.widget_id = %1$s AND s.api_id = ws.stop_id AND sn.api_id = s.stop_name_id AND r.api_id = s.route_id AND d.api_id = s.direction_id order by sn.api_id, r.ord",
                intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));

        // Opens the database of the city selected at this moment.
        DbHelper dbHelper = DbHelper.getInstance(context, CityManager.getSelectedCity().getNiceName());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(sql, null);

        // WidgetItem.from turns the rows into list items; some of them are flagged as headers.
        items = WidgetItem.from(cursor);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // items stays null until the first load, and the list then has zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        final WidgetItem item = items.get(position);

        // The two layouts here match the count of 2 in getViewTypeCount.
        if (item.mHeader) {

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.adapter_widget_header);
            // Header colours and icon depend on the route type of the item.
            ThemeManager.ColorManager colorTyped = ThemeManager.getByType(item.mRouteType);
            remoteViews.setTextViewText(R.id.stopName, item.mStopName);
            remoteViews.setTextColor(R.id.stopName, colorTyped.getColorText());
            remoteViews.setImageViewBitmap(R.id.headerIcon, WidgetThemeHelper.getBench(item.mRouteType));
            remoteViews.setInt(R.id.rootContainer, "setBackgroundColor", colorTyped.getColor());

            return remoteViews;

        } else {

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.adapter_widget_item);
            remoteViews.setTextViewText(R.id.routeNumber, item.mRouteNumber);
            remoteViews.setTextColor(R.id.routeNumber, ThemeManager.PRIMARY.getColorText());
            remoteViews.setTextViewText(R.id.directionName, item.mDirectionName);
            remoteViews.setTextColor(R.id.directionName, WidgetThemeHelper.s_primaryTextColor);
            remoteViews.setImageViewBitmap(R.id.routeNumberBackground, WidgetThemeHelper.s_circleBitmap);
            remoteViews.setInt(R.id.divider, "setBackgroundColor", WidgetThemeHelper.s_dividerColor);

            // This call refreshes the cached clock at most every ten seconds, so rows rendered in
            // one pass share the same time.
            SimplySchedule simplySchedule = ScheduleSimplifier.simplify(item.mSchedule);

            if (simplySchedule.hasPrev()) {
                remoteViews.setViewVisibility(R.id.prevDelayText, View.VISIBLE);
                remoteViews.setTextViewText(R.id.prevDelayText, simplySchedule.getPrevDelay());
            } else {
                // INVISIBLE keeps the view's space, so rows without a value keep the same layout
                // as the others.
                remoteViews.setViewVisibility(R.id.prevDelayText, View.INVISIBLE);
            }

            if (simplySchedule.hasNext()) {
                remoteViews.setViewVisibility(R.id.nextExactTimeText, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.nextDelayText, View.VISIBLE);
                remoteViews.setTextColor(R.id.nextExactTimeText, WidgetThemeHelper.s_secondaryTextColor);
                remoteViews.setTextColor(R.id.nextDelayText, WidgetThemeHelper.s_secondaryTextColor);
                remoteViews.setTextViewText(R.id.nextExactTimeText, simplySchedule.getNextTime());
                remoteViews.setTextViewText(R.id.nextDelayText, simplySchedule.getNextDelay());
            } else {
                remoteViews.setViewVisibility(R.id.nextExactTimeText, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.nextDelayText, View.INVISIBLE);
            }

            return remoteViews;
        }
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, and hasStableIds reports these ids as stable.
        return (long) i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
