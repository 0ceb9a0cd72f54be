/*
 * Holds the fixed list of supported cities and keeps the user's chosen city in preferences under
 * its nice name, falling back to the first list entry when nothing is chosen.
 */
package by.torsaro.schedulegrodno.managers;

import by.torsaro.schedulegrodno.api.City;
import by.torsaro.schedulegrodno.utils.PreferencesUtils;
import by.torsaro.schedulegrodno.utils.StringUtils;

import java.util.ArrayList;

public class CityManager {

    private static ArrayList<City> cities;

    public static ArrayList<City> getCities() {
        // Built lazily and rebuilt if found empty, so the order stays fixed with BREST at index 0.
        if (cities == null || cities.size() == 0) {
            cities = new ArrayList<>();
            cities.add(City.BREST);
            cities.add(City.VITEBSK);
            cities.add(City.GOMEL);
            cities.add(City.GRODNO);
            cities.add(City.MINSK);
            cities.add(City.MOGILEV);
        }

        return cities;
    }

    public static void saveSelectedCity(City selectedCity) {
        PreferencesUtils.put("sp::selected_city_nice_name", selectedCity.getNiceName());
    }

    public static City getSelectedCity() {
        if (isAnyCitySelected()) {
            // Returns null when the stored name matches no city in the list.
            return findCityByNiceName(PreferencesUtils.getString("sp::selected_city_nice_name", ""));
        } else {
            return getCities().get(0);
        }
    }

    public static City findCityByNiceName(String niceName) {
        for (City city : getCities()) {
            if (city.getNiceName().equals(niceName)) {
                return city;
            }
        }

        return null;
    }


    public static boolean isAnyCitySelected() {
        // An empty stored string counts as no selection.
        return PreferencesUtils.contains("sp::selected_city_nice_name")
                && !StringUtils.isEmpty(PreferencesUtils.getString("sp::selected_city_nice_name", ""));
    }
}
