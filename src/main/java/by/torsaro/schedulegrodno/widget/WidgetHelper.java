/*
 * Stores which stops each widget shows, in the database of the selected city. add creates the
 * widget row and its bindings, delete removes both, and edit replaces only the bindings. Each
 * method runs on its own low-priority thread inside one transaction. The callback's onDone is
 * called on that thread after the transaction is marked successful.
 */
package by.torsaro.schedulegrodno.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import by.torsaro.schedulegrodno.content.db.DbHelper;
import by.torsaro.schedulegrodno.managers.CityManager;

import java.util.List;

public class WidgetHelper {

    /**
     * add, delete and edit only ever call onDone. An exception thrown before
     * setTransactionSuccessful ends the thread and rolls back the transaction.
     */
    public interface Callback {
        void onDone();
        void onError();
    }

    private static void runInBackground(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    public static void add(final Context context, final int widgetId, final List<Integer> data, final Callback callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                DbHelper dbHelper = DbHelper.getInstance(context, CityManager.getSelectedCity().getNiceName());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    db.beginTransaction();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("system_id", widgetId);

                    // insert returns -1 on a failed insert instead of throwing, so a failed row
                    // does not roll back the others.
                    db.insert("widgets", null, contentValues);

                    // Adds one binding per stop id; a duplicate id is inserted again.
                    for (int stopId : data) {
                        contentValues = new ContentValues();
                        contentValues.put("widget_id", widgetId);
                        contentValues.put("stop_id", stopId);
                        db.insert("widgets_binds", null, contentValues);
                    }

                    db.setTransactionSuccessful();
                    // This runs before endTransaction in the finally block, so the commit happens
                    // only after onDone returns. If onDone throws, the transaction is still
                    // committed, because it was already marked successful.
                    callback.onDone();
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    public static void delete(final Context context, final int widgetId, final Callback callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                DbHelper dbHelper = DbHelper.getInstance(context, CityManager.getSelectedCity().getNiceName());
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                try {
                    db.beginTransaction();
                    // The widget row and its bindings are removed together, so no bindings are
                    // left behind.
                    db.execSQL(String.format(" delete from widgets where system_id = %s ", widgetId));
                    db.execSQL(String.format(" delete from widgets_binds where widget_id = %s ", widgetId));
                    db.setTransactionSuccessful();

                    callback.onDone();
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    public static void edit(final Context context, final int widgetId, final List<Integer> data, final Callback callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                DbHelper dbHelper = DbHelper.getInstance(context, CityManager.getSelectedCity().getNiceName());
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                try {
                    db.beginTransaction();
                    // Clears the old bindings first, so the new list replaces them rather than
                    // adding to them. An empty list leaves the widget with no stops.
                    db.execSQL(String.format(" delete from widgets_binds where widget_id = %s ", widgetId));

                    for (int stopId : data) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("widget_id", widgetId);
                        contentValues.put("stop_id", stopId);
                        db.insert("widgets_binds", null, contentValues);
                    }

                    db.setTransactionSuccessful();

                    callback.onDone();
                } finally {
                    db.endTransaction();
                }
            }
        });
    }
}
