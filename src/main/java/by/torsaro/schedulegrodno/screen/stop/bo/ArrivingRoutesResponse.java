/*
 * Two lists filled in step for one stop, presized to the expected count: arriveTimes at index i
 * belongs to the route at index i of routes.
 */
package by.torsaro.schedulegrodno.screen.stop.bo;

import java.util.ArrayList;

public class ArrivingRoutesResponse {

    public ArrayList<RouteOnStopVM> routes;
    public ArrayList<RouteArriveTimes> arriveTimes;

    public ArrivingRoutesResponse(int listSize) {
        routes = new ArrayList<>(listSize);
        arriveTimes = new ArrayList<>(listSize);
    }
}
