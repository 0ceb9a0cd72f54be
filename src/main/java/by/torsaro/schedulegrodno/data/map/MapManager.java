/*
 * Holds the map storage, built from the context, and a currently active map loader that this class
 * never assigns.
 */
package by.torsaro.schedulegrodno.data.map;

import android.content.Context;

import by.torsaro.schedulegrodno.screen.maphover.MapLoader;

public class MapManager {
    public MapStorage mapStorage;
    public MapLoader activeMapLoader;

    public MapManager(Context context) {
        mapStorage = new MapStorage(context);
    }
}
