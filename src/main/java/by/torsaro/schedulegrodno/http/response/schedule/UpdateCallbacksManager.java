/*
 * Holds a process-wide static list of callbacks that can read the database before a schedule
 * reload and write to it afterwards. add creates the list lazily, the two dispatch methods call
 * each callback in insertion order, and clear drops the list. A full cycle is therefore add,
 * onBeforeUpdate, onAfterUpdate, clear.
 */
package by.torsaro.schedulegrodno.http.response.schedule;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class UpdateCallbacksManager {
    /**
     * Null until the first add and again after clear; the dispatch methods and clear expect it to
     * be non-null.
     */
    private static ArrayList<Callback> callbacks;

    public static void onBeforeUpdate(SQLiteDatabase db) {
        for (Callback callback : callbacks) {
            callback.onBeforeUpdate(db);
        }
    }

    public static void onAfterUpdate(SQLiteDatabase db) {
        for (Callback callback : callbacks) {
            callback.onAfterUpdate(db);
        }
    }

    public static void add(Callback callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<Callback>();
        }
        callbacks.add(callback);
    }

    public static void clear() {
        callbacks.clear();
        callbacks = null;
    }

    public static interface Callback {

        public void onBeforeUpdate(SQLiteDatabase db);

        public void onAfterUpdate(SQLiteDatabase db);

    }
}
