package by.torsaro.schedulegrodno.screen.map.stops;

/**
 * Marker callback; the controller hands one instance to every loaded stop marker.
 */
public interface MapStopClickListener {
    void onClick(MapStopVM stop);
}
