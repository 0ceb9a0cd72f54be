/*
 * Keeps the fixed list of supported cities and the user's selected city, which is stored in
 * preferences by name. Static fields initialize in source order, so each City exists before the
 * static block adds all six to cities. getSelected resolves the saved name once and caches it, and
 * save writes the name and updates the cache together.
 */
package by.torsaro.schedulegrodno.data.city;

import android.content.SharedPreferences;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import java.util.ArrayList;
import java.util.Iterator;

import org.mapsforge.core.model.LatLong;

public class CityManager {
   public static ArrayList<City> cities = new ArrayList<>(6);
   public static City selectedCity;
   public static City brest = new City("brest", R.string.city_brest, new LatLong(52.100512D, 23.680022D), R.drawable.avatar_brest);
   public static City vitebsk = new City("vitebsk", R.string.city_vitebsk, new LatLong(55.1930088D, 30.2059467D), R.drawable.avatar_vitebsk);
   public static City gomel = new City("gomel", R.string.city_gomel, new LatLong(52.4368343D, 30.9743404D), R.drawable.avatar_gomel);
   public static City grodno = new City("grodno", R.string.city_grodno, new LatLong(53.6864793D, 23.8485272D), R.drawable.avatar_grodno);
   public static City minsk = new City("minsk", R.string.city_minsk, new LatLong(53.902253D, 27.5618629D), R.drawable.avatar_minsk);
   public static City mogilev = new City("mogilev", R.string.city_mogilev, new LatLong(53.9081489D, 30.3311351D), R.drawable.avatar_mogilev);

   /**
    * With no saved name it returns null and leaves the cache empty, so preferences are read again
    * on the next call. A saved "minsk" matches the fifth list entry. A name that is not in the
    * list throws IllegalArgumentException.
    */
   public static City getSelected() {
      if (selectedCity == null) {
         SharedPreferences prefs = ((PreferencesSettings) Core.instance.settings).preferences();
         String name = prefs.getString("key_selected_city", (String)null);
         City result = null;
         if (name != null) {
            Iterator<City> iterator = cities.iterator();

            while (iterator.hasNext()) {
               City city = iterator.next();
               if (city.niceName.equals(name)) {
                  result = city;
                  break;
               }
            }

            if (result == null) {
               throw new IllegalArgumentException("Unknown city with name " + name);
            }
         }

         selectedCity = result;
      }

      return selectedCity;
   }

   /**
    * Needs Core.init to have run first, because settings comes from Core.instance.
    */
   public static void save(City city) {
      ((PreferencesSettings) Core.instance.settings).edit().putString("key_selected_city", city.niceName).apply();
      selectedCity = city;
   }

   static {
      cities.add(brest);
      cities.add(vitebsk);
      cities.add(gomel);
      cities.add(grodno);
      cities.add(minsk);
      cities.add(mogilev);
   }
}
