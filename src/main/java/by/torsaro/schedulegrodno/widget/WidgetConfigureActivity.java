/*
 * Configuration screen for a new widget, built on the stop-selection screen. It reads the widget
 * id and requires a selected city. It can pre-select stops already bound to the widget. After a
 * selection it stores the bindings through WidgetHelper.add, redraws the widget and returns
 * RESULT_OK.
 */
package by.torsaro.schedulegrodno.widget;

import android.app.LoaderManager;
import android.appwidget.AppWidgetManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import android.widget.Toast;
import android.util.TypedValue;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.content.GoesContract;
import by.torsaro.schedulegrodno.managers.CityManager;
import by.torsaro.schedulegrodno.ui.activity.selectschedule.SelectScheduleActivity;
import by.torsaro.schedulegrodno.utils.CursorUtils;
import androidx.transition.ViewGroupUtilsApi14;

public class WidgetConfigureActivity extends SelectScheduleActivity {

    /**
     * The widget id from the launch intent. It stays 0 when the intent has no extras.
     */
    private int widgetId;

    @Override
    protected void onSuccessfulSelection() {
        WidgetHelper.add(this, widgetId, mSelectedStorage, new WidgetHelper.Callback() {
            @Override
            public void onDone() {
                Intent intent = new Intent(WidgetConfigureActivity.this, ScheduleRemoteWidgetService.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetConfigureActivity.this);
                GoesWidgetProvider.updateWidget(WidgetConfigureActivity.this, appWidgetManager, widgetId);

                // The host expects the widget id back with RESULT_OK; the selected stop ids travel
                // along under their own key.
                Intent resultValue = new Intent();
                resultValue.putIntegerArrayListExtra("extra::my_stop_id", mSelectedStorage);
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                setResult(RESULT_OK, resultValue);
                finish();
            }

            @Override
            public void onError() {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), R.string.snackbar_error, Snackbar.LENGTH_SHORT);
                // Colours the snackbar from the theme's backgroundSnackbar attribute.
                snackbar.getView().setBackgroundColor(ViewGroupUtilsApi14.resolveColor(new TypedValue(), WidgetConfigureActivity.this.getTheme(), R.attr.backgroundSnackbar));
                snackbar.show();
            }
        });
    }

    @Override
    protected boolean initBeforeBase() {

        super.initBeforeBase();

        // Setting RESULT_CANCELED first means that leaving the screen early tells the host to drop
        // the widget.
        setResult(RESULT_CANCELED, getIntent());
        // Without a city there is no database to read or write, so the screen closes and reports
        // false.
        if (!CityManager.isAnyCitySelected()) {
            Toast.makeText(this, R.string.error_no_city_selected, Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        return true;
    }

    @Override
    protected void loadOld(int smId) {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks() {

            // Guards against onLoadFinished running more than once, for example after the data
            // changes. Without it, the user's later selections would be overwritten by the stored
            // bindings.
            private boolean loadStarted;

            @Override
            public void onLoadFinished(Loader loader, Object o) {
                loadStopBindings(loader, (Cursor) o);
            }

            @Override
            public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
                return new CursorLoader(WidgetConfigureActivity.this, GoesContract.createUri("widgets_binds"), null, "widget_id = ? ", new String[]{String.valueOf(widgetId)}, null);
            }

            public void loadStopBindings(Loader<Cursor> loader, Cursor data) {
                if (!loadStarted) {
                    loadStarted = true;
                    // Rewinds the cursor, so every bound row is read even if it was moved before.
                    data.moveToPosition(-1);
                    while (data.moveToNext()) {
                        int stopId = CursorUtils.getInt("stop_id", data);
                        onRouteOnStopSelectionChanged(stopId, true);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader loader) {

            }
        });
    }
}
