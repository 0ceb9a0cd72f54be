/*
 * Caches a current-weather response for the selected city. The response is parsed into one
 * WeatherModel, inserted as a row through the content resolver, and then observers of the weather
 * URI are notified. Unlike the forecast handler, it deletes nothing first. When no city is
 * selected, the data is dropped.
 */
package by.torsaro.schedulegrodno.http.response;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;

import by.torsaro.android.core.http.response.JsonResponseHandler;
import by.torsaro.schedulegrodno.api.City;
import by.torsaro.schedulegrodno.content.GoesContract;
import by.torsaro.schedulegrodno.gson.GsonFactory;
import by.torsaro.schedulegrodno.gson.models.weather.WeatherModel;
import by.torsaro.schedulegrodno.managers.CityManager;

public class WeatherResponseHandler extends JsonResponseHandler {
	
	@Override
	protected void cache(Context context, String data, Bundle params) {
		City city = CityManager.getSelectedCity();
		if (city != null) {
			String dbName = city.getNiceName();
			Gson gson = GsonFactory.getGson();
			WeatherModel model = gson.fromJson(data, WeatherModel.class);
			ContentResolver resolver = context.getContentResolver();
			Uri resourceUri = GoesContract.createUri(dbName, "weather");
			// The insert goes through the content provider rather than a DbHelper, and the URI
			// built from the city name chooses the database.
			resolver.insert(resourceUri, model.toContentValues());
			resolver.notifyChange(GoesContract.createUri(dbName, "weather"), null);
		}
	}
	
}
