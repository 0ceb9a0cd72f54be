/*
 * Hands out one shared Gson that parses WeatherModel arrays with ForecastAdapter and single
 * WeatherModel values with WeatherAdapter; every other type uses Gson's default field mapping.
 */
package by.torsaro.schedulegrodno.gson;

import by.torsaro.schedulegrodno.gson.models.weather.ForecastAdapter;
import by.torsaro.schedulegrodno.gson.models.weather.WeatherAdapter;
import by.torsaro.schedulegrodno.gson.models.weather.WeatherModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

    private static Gson gson;

    public static Gson getGson() {
        // The instance is built on the first call, and that same instance is returned on every
        // later call.
        if (gson == null) {
            gson = new GsonBuilder()
                .registerTypeAdapter(WeatherModel[].class, new ForecastAdapter())
                .registerTypeAdapter(WeatherModel.class, new WeatherAdapter())
                .create();
        }
        return gson;
    }

}
