/*
 * Fields of one route and direction at a stop; routeType picks the row's colour palette.
 */
package by.torsaro.schedulegrodno.screen.stop.bo;

public class RouteOnStopVM {
    public int routeId;
    public String routeName;
    public int routeType;
    public int directionId;
    public String directionName;
    public int pointPosition;
}
