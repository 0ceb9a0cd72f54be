package by.torsaro.schedulegrodno.screen.map.stops;

/**
 * Empty marker callback; the controller hands one instance to every loaded stop marker.
 */
public interface MapStopClickListener {
}
