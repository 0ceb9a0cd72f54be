/*
 * Plain holder for one nearby stop row, filled by the loader and read by the adapter.
 */
package by.torsaro.schedulegrodno.screen.stops.nearby;

import android.location.Location;

public class NearbyStopVM {
    public int id;
    public String name;
    public String pointer;
    public int type;
    public double latitude, longitude;
    public Location location;
    // distance from device
    public int distance;
}
