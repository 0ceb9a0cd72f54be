/*
 * Turns a current-weather JSON object into a single WeatherModel with the same fields the forecast
 * adapter reads, taken from the top level instead of from a list entry. The result is marked
 * exact, and its timestamp comes from the device clock instead of from the payload.
 */
package by.torsaro.schedulegrodno.gson.models.weather;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class WeatherAdapter implements JsonDeserializer<WeatherModel> {

	@Override
	public WeatherModel deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		JsonObject jsonModel = json.getAsJsonObject();
		
		WeatherModel model = new WeatherModel();
		model.mTemp = jsonModel.get("main").getAsJsonObject().get("temp").getAsInt();
		// Milliseconds are reduced to whole seconds, so 1500000000123 becomes 1500000000 and lands
		// in the same timestamp column as the forecast's dt value.
		model.mTimeStamp = System.currentTimeMillis() / 1000l;
		model.mIcon = jsonModel.get("weather").getAsJsonArray()
				.get(0).getAsJsonObject().get("icon").getAsString();
		model.mDescription = jsonModel.get("weather").getAsJsonArray()
				.get(0).getAsJsonObject().get("description").getAsString();
		model.mWind = jsonModel.get("wind").getAsJsonObject().get("speed").getAsInt();
		model.mExact = true;
		return model;
	}

}
