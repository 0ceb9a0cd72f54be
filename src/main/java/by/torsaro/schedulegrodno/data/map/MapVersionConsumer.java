/*
 * Stores the Map-Version header of a map response as map_version in the versions table, replacing
 * any conflicting row.
 */
package by.torsaro.schedulegrodno.data.map;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MapVersionConsumer implements Consumer<Response<ResponseBody>> {

    public MapVersionConsumer(MapManager mapManager) {

    }

    @Override
    public void accept(Response<ResponseBody> response) throws Exception {
        // Any exception is printed and swallowed, so a failed version write never becomes an error
        // of the surrounding stream.
        try {
            String mapVersion = response.raw().headers().get("Map-Version");

            ContentValues contentValues = ViewGroupUtilsApi14.values("map_version", mapVersion);
            DatabaseManager.getDb().insert("versions", SQLiteDatabase.CONFLICT_REPLACE, contentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
