/*
 * Plain serializable holder for one stop row: id, type, name, pointer, its coordinates and a
 * LatLong built from them.
 */
package by.torsaro.schedulegrodno.screen.map.stops;

import java.io.Serializable;

import org.mapsforge.core.model.LatLong;

public class MapStopVM implements Serializable {

    public int id;
    public int type;
    public String pointer;
    public String name;

    public double longitude;
    public double latitude;

    public LatLong location;
}
