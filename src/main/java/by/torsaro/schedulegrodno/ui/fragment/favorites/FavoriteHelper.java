/*
 * Writes favourite flags for stops off the main thread. The single-stop variant sends a raw update
 * through the content resolver and reports nothing back. The batch variant applies every update
 * inside one transaction on the selected city's database and notifies the caller through the
 * supplied Handler.
 */
package by.torsaro.schedulegrodno.ui.fragment.favorites;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import by.torsaro.schedulegrodno.content.GoesContract;
import by.torsaro.schedulegrodno.content.db.DbHelper;
import by.torsaro.schedulegrodno.managers.CityManager;

public class FavoriteHelper
{
    public interface ManageFavoriteCallback
    {
        void onManaged();
    }

    public static void setFavorite(final Context context, final int stopId, final boolean favorite)
    {
        // A bare thread per call; the update runs in the background and the caller gets no
        // completion signal.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // Favourite is stored as 1 or 0. The update goes through a SQL-carrying URI so the
                // content provider executes it, rather than a direct database handle.
                String sql = String.format(" update stops set favorite = %1$s " +
                        " where api_id = %2$s", favorite ? 1 : 0, stopId);
                context.getContentResolver().update(GoesContract.createSqlUri(sql), null, null, null);
            }
        });
        th.start();
    }

    /**
     * stopApiIds and stopsFavorite are parallel arrays. Element i of one pairs with element i of
     * the other, so stopsFavorite must be at least as long as stopApiIds.
     */
    public static void setFavorite(final Handler handler,
                                   final Context context,
                                   final int[] stopApiIds,
                                   final boolean[] stopsFavorite,
                                   final ManageFavoriteCallback callback)
    {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // Opens the database belonging to the currently selected city, so the city must
                // not change between the caller's choice and this thread running.
                DbHelper dbHelper = DbHelper.getInstance(context, CityManager.getSelectedCity().getNiceName());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try
                {
                    // Grouping all updates into one transaction means that if any execSQL throws,
                    // endTransaction in finally rolls back every change in the batch.
                    db.beginTransactionNonExclusive();
                    for (int i = 0; i < stopApiIds.length; ++i)
                    {
                        String sql = String.format(" update stops set favorite = %1$s " +
                                " where api_id = %2$s", stopsFavorite[i] ? 1 : 0, stopApiIds[i]);
                        db.execSQL(sql);
                    }
                    // The callback is posted to the handler's thread, typically the UI thread, so
                    // callers may touch views in onManaged.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onManaged();
                            }
                        }
                    });
                    db.setTransactionSuccessful();
                }
                finally {
                    db.endTransaction();
                }
            }
        });
        th.start();
    }
}
