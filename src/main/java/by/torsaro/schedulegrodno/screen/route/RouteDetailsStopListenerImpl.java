/*
 * Carries the RouteDetailsController that DirectionStopAdapter click handlers cast to and use.
 */
package by.torsaro.schedulegrodno.screen.route;

public class RouteDetailsStopListenerImpl implements RouteDetailsStopListener {

    public final RouteDetailsController controller;

    public RouteDetailsStopListenerImpl(RouteDetailsController controller) {
        this.controller = controller;
    }
}
