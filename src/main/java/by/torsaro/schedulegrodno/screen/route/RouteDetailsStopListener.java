/*
 * Empty type; the adapter casts it to reach its controller.
 */
package by.torsaro.schedulegrodno.screen.route;

public interface RouteDetailsStopListener {
}
