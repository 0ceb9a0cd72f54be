/*
 * Turns a passed stale check into the weather API call for the selected city's niceName. It
 * returns the API's observable so that flatMap in WeatherLoader.load() merges its result into the
 * chain. The Boolean input is only cast, never used.
 */
package by.torsaro.schedulegrodno.screen.weather;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.data.city.City;
import by.torsaro.schedulegrodno.data.city.CityManager;

import io.reactivex.functions.Function;

public class WeatherFetchFunction implements Function {
    public WeatherFetchFunction(WeatherLoader loader) {}

    @Override
    public Object apply(Object o) throws Exception {
        Boolean bool = (Boolean) o;
        City selected = CityManager.getSelected();
        String cityName = selected.niceName;
        return Core.instance.goesApi.weather(cityName, "temp_key");
    }
}
