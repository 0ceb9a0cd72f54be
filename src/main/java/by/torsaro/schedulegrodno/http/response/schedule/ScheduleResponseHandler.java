/*
 * Replaces a city's whole schedule with the one in a server response, using the database named by
 * the parsed model. In one transaction, the favorite and my-stops callbacks first take a snapshot
 * of user data. Then all schedule tables, including versions and my_stops_binds, are emptied, and
 * the new routes, directions, stop names, stops and version are inserted. Finally, the callbacks
 * restore the user data against the new rows. Any exception rolls back the whole change.
 */
package by.torsaro.schedulegrodno.http.response.schedule;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import by.torsaro.android.core.http.response.JsonResponseHandler;
import by.torsaro.schedulegrodno.content.db.DbHelper;
import by.torsaro.schedulegrodno.gson.GsonFactory;
import by.torsaro.schedulegrodno.gson.models.schedule.ScheduleModel;

public class ScheduleResponseHandler extends JsonResponseHandler {
	
	@Override
	protected void cache(Context context, String data, Bundle params) {
		ScheduleModel schedule = GsonFactory.getGson().fromJson(data, ScheduleModel.class);
		String dbName = schedule.getCityNiceName();
		DbHelper helper = DbHelper.getInstance(context, dbName);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransactionNonExclusive();
			
			// Callbacks must be registered before onBeforeUpdate, which iterates the static list.
			// Registering them inside the try lets clear() in finally remove them even when a
			// later step fails.
			UpdateCallbacksManager.add(new FavoriteUpdateCallback());
			UpdateCallbacksManager.add(new MyStopsUpdateCallback());
			String select = "select * from stops where favorite = 1";
			Cursor c = db.rawQuery(select, null);
			Log.d("asd", " text " + c.getCount());
			c.close();
			UpdateCallbacksManager.onBeforeUpdate(db);
			
			// cleanup schedule data
			db.delete("routes", null, null);
			db.delete("directions", null, null);
			db.delete("stop_names", null, null);
			db.delete("stops", null, null);
			db.delete("versions", null, null);
			// my_stops_binds is emptied because MyStopsUpdateCallback reinserts each binding
			// against the new stop ids.
			db.delete("my_stops_binds", null, null);

			// insert schedule data
			bulkInsert(db, "routes", schedule.getRoutes());
			bulkInsert(db, "directions", schedule.getDirections());
			bulkInsert(db, "stop_names", schedule.getStopNames());
			bulkInsert(db, "stops", schedule.getStops());
			
			int ver = schedule.getVersion();
			ContentValues cv = new ContentValues();
			cv.put("version", ver);
			db.insert("versions", null, cv);
			
			// This must run after every insert, because the callbacks look up the new routes,
			// directions, stop names and stops by their values.
			UpdateCallbacksManager.onAfterUpdate(db);

			
			c = db.rawQuery(select, null);
			Log.d("asd", " text " + c.getCount());
			c.close();
			
			db.setTransactionSuccessful();
		} finally {
			// Resetting the static list keeps the next reload from running these callbacks a
			// second time.
			UpdateCallbacksManager.clear();
			db.endTransaction();
		}
	}
}
