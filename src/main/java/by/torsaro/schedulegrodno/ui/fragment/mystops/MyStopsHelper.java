/*
 * Creates, deletes, renames and re-links user-defined stop groups in the database of the currently
 * selected city, each call on its own low-priority background thread. A group is one row in
 * my_stops plus rows in my_stops_binds that pair its _id (my_stop_id) with a stop_id. Every
 * operation reports through Callback on that worker thread, not the UI thread: onDone once the
 * transaction is marked successful, or onError when add or rename finds the requested name already
 * in my_stops.
 */
package by.torsaro.schedulegrodno.ui.fragment.mystops;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.torsaro.schedulegrodno.content.db.DbHelper;
import by.torsaro.schedulegrodno.managers.CityManager;
import by.torsaro.schedulegrodno.utils.CursorUtils;

import java.util.List;

public class MyStopsHelper {

    /**
     * Refuses a name that already exists, then writes the group row and all its bind rows in one
     * transaction, so a failure part-way leaves neither behind.
     */
    public static void add(final Context context, final String name,
                           final List<Integer> sBindList, final Callback callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                String args[] = new String[]{name};
                DbHelper dbHelper = DbHelper.getInstance(context, CityManager.getSelectedCity().getNiceName());
                SQLiteDatabase database = dbHelper.getWritableDatabase();

                // The duplicate check runs before the transaction starts; a match calls onError
                // and writes nothing.
                Cursor cursor = database.rawQuery(" select * from my_stops where name = ? ", args);
                boolean exists = !CursorUtils.isEmpty(cursor);
                cursor.close();
                if (exists) {
                    callback.onError();
                    return;
                }

                try {
                    database.beginTransaction();
                    ContentValues values = new ContentValues();
                    values.put("name", name);

                    // The returned row id becomes my_stop_id for every bind; for example, an id of
                    // 7 with sBindList [3, 5] writes the binds (7, 3) and (7, 5), and an empty
                    // list leaves a group with no stops.
                    long insertedId = database.insert("my_stops", null, values);

                    for (int id : sBindList) {
                        values = new ContentValues();
                        values.put("my_stop_id", insertedId);
                        values.put("stop_id", id);
                        database.insert("my_stops_binds", null, values);
                    }

                    database.setTransactionSuccessful();
                    // onDone runs before endTransaction in the finally block, so the commit
                    // happens only after the callback returns.
                    callback.onDone();
                } finally {
                    // If anything throws before setTransactionSuccessful, endTransaction rolls
                    // back every insert made in this run.
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Removes the group row and all its binds in one transaction so no bind rows are left pointing
     * at a missing group.
     */
    public static void delete(final Context context, final int id, final Callback callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                DbHelper dbHelper = DbHelper.getInstance(context, CityManager.getSelectedCity().getNiceName());
                SQLiteDatabase database = dbHelper.getWritableDatabase();

                try {
                    database.beginTransaction();
                    // id is an int, so formatting it into the SQL can only produce a numeric
                    // literal.
                    database.execSQL(String.format(" delete from my_stops where _id = %s ", id));
                    database.execSQL(String.format(" delete from my_stops_binds where my_stop_id = %s ", id));
                    database.setTransactionSuccessful();
                    callback.onDone();
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    public static void rename(final Context context, final int id, final String newName,
                              final Callback callback) {

        runInBackground(new Runnable() {
            @Override
            public void run() {
                String args[] = new String[]{newName};
                DbHelper dbHelper = DbHelper.getInstance(context, CityManager.getSelectedCity().getNiceName());
                SQLiteDatabase database = dbHelper.getWritableDatabase();

                // The match is on name alone across all groups, so renaming a group to its current
                // name also ends in onError.
                Cursor cursor = database.rawQuery(" select * from my_stops where name = ? ", args);
                boolean exists = !CursorUtils.isEmpty(cursor);
                cursor.close();
                if (exists) {
                    callback.onError();
                    return;
                }

                try {
                    database.beginTransaction();
                    // Both values are passed as bound arguments, not formatted into the SQL text.
                    database.execSQL(" update my_stops set name = ?  where _id = ? ",
                            new Object[]{newName, id});
                    database.setTransactionSuccessful();
                    callback.onDone();
                } finally {
                    database.endTransaction();
                }
            }
        });
    }


    /**
     * Replaces the group's bind list wholesale: all existing binds are deleted, then one row per
     * id in sBindList is inserted, so an empty list leaves the group with no stops; the group row
     * itself is untouched.
     */
    public static void edit(final Context context, final int id,
                            final List<Integer> sBindList, final Callback callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                DbHelper dbHelper = DbHelper.getInstance(context, CityManager.getSelectedCity().getNiceName());
                SQLiteDatabase database = dbHelper.getWritableDatabase();

                try {
                    database.beginTransaction();
                    database.execSQL(String.format(" delete from my_stops_binds where my_stop_id = %s ", id));
                    for (int bindId : sBindList) {
                        ContentValues values = new ContentValues();
                        values.put("my_stop_id", id);
                        values.put("stop_id", bindId);
                        database.insert("my_stops_binds", null, values);
                    }

                    database.setTransactionSuccessful();
                    callback.onDone();
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Each call gets a fresh thread, so two operations started back to back can run concurrently
     * with no guaranteed order.
     */
    private static void runInBackground(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    public interface Callback {
        void onDone();

        void onError();
    }
}
