/*
 * Holds one shared set of app services, reached through the static instance that init creates from
 * the application. The constructor builds the network API, the preference settings, the map, the
 * location module and the paint cache; init then adds the date manager. CityLoader and CityManager
 * read Core.instance.settings and goesApi, so init must run before either class is used.
 */
package by.torsaro.schedulegrodno;

import by.torsaro.schedulegrodno.data.location.LocationModule;
import by.torsaro.schedulegrodno.data.map.MapManager;
import by.torsaro.schedulegrodno.data.net.GoesApi;
import by.torsaro.schedulegrodno.data.net.NetModule;
import by.torsaro.schedulegrodno.data.style.StyleManager;
import by.torsaro.schedulegrodno.date.DateManager;
import by.torsaro.schedulegrodno.date.UserFriendlyTime;
import by.torsaro.schedulegrodno.settings.Settings;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;
import by.torsaro.schedulegrodno.widget.stoptype.PaintCache;

public class Core {
   public static Core instance;
   public DateManager date;
   public GoesApi goesApi;
   public LocationModule location;
   public MapManager map;
   public PaintCache paintCache;
   public Settings settings;
   public StyleManager styleManager;
   public UserFriendlyTime userTime;

   public Core(GoesApplication app) {
      goesApi = new NetModule().api;
      settings = new PreferencesSettings(app);
      map = new MapManager(app);
      location = new LocationModule(app);
      paintCache = new PaintCache();
   }

   public static void init(GoesApplication app) {
      instance = new Core(app);
      instance.date = new DateManager();
   }
}
