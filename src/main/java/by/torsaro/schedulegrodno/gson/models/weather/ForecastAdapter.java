/*
 * Turns a forecast JSON document into an array of WeatherModel, one per entry of its top-level
 * "list" array, kept in the same order. From each entry it copies the temperature, the "dt"
 * timestamp, the icon and description of the first "weather" element, and the wind speed. Every
 * result is marked not exact, unlike the current-weather model built by WeatherAdapter.
 */
package by.torsaro.schedulegrodno.gson.models.weather;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ForecastAdapter implements JsonDeserializer<WeatherModel[]> {

	@Override
	public WeatherModel[] deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		JsonArray list = json.getAsJsonObject().get("list").getAsJsonArray();
		final int length = list.size();
		WeatherModel[] weathers = new WeatherModel[length];
		
		for(int i=0; i<length; i++) {
			WeatherModel model = new WeatherModel();
			JsonObject jsonModel = list.get(i).getAsJsonObject();
			// getAsInt truncates a fractional value, so a temperature of 12.7 is stored as 12; the
			// wind speed below is cut the same way.
			model.mTemp = jsonModel.get("main").getAsJsonObject().get("temp").getAsInt();
			model.mTimeStamp = jsonModel.get("dt").getAsLong();
			// Only the first "weather" element is read, and an empty array makes get(0) throw.
			model.mIcon = jsonModel.get("weather").getAsJsonArray()
					.get(0).getAsJsonObject().get("icon").getAsString();
			model.mDescription = jsonModel.get("weather").getAsJsonArray()
					.get(0).getAsJsonObject().get("description").getAsString();
			model.mWind = jsonModel.get("wind").getAsJsonObject().get("speed").getAsInt();
			model.mExact = false;		
			weathers[i] = model;
		}
		return weathers;
	}

}
