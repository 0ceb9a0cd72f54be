/*
 * Caches a forecast response. The JSON is parsed into WeatherModel objects, which replace the
 * whole weather table in the database of the currently selected city, and then observers of that
 * city's weather URI are notified. When no city is selected, the data is dropped.
 */
package by.torsaro.schedulegrodno.http.response;

import android.content.ContentResolver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.google.gson.Gson;

import by.torsaro.android.core.http.response.JsonResponseHandler;
import by.torsaro.schedulegrodno.api.City;
import by.torsaro.schedulegrodno.content.GoesContract;
import by.torsaro.schedulegrodno.content.db.DbHelper;
import by.torsaro.schedulegrodno.gson.GsonFactory;
import by.torsaro.schedulegrodno.gson.models.weather.WeatherModel;
import by.torsaro.schedulegrodno.managers.CityManager;

public class ForecastResponseHandler extends JsonResponseHandler {
	
	@Override
	protected void cache(Context context, String data, Bundle params) {
		City city = CityManager.getSelectedCity();
		if (city != null) {
			String dbName = city.getNiceName();
			Gson gson = GsonFactory.getGson();
			WeatherModel[] models = gson.fromJson(data, WeatherModel[].class);
			DbHelper helper = DbHelper.getInstance(context, dbName);
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				// Delete and insert run in one transaction, so if either throws, endTransaction
				// without setTransactionSuccessful rolls both back and the old forecast stays.
				db.beginTransaction();
				db.delete("weather", null, null);
				bulkInsert(db, "weather", models);
				ContentResolver resolver = context.getContentResolver();
				// The notification is sent inside the transaction, before endTransaction commits.
				resolver.notifyChange(GoesContract.createUri(dbName, "weather"),
						null);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
}
