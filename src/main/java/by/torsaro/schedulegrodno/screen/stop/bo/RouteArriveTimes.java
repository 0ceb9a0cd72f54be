/*
 * Arrival times of one route at a stop, grouped into per-day lists.
 */
package by.torsaro.schedulegrodno.screen.stop.bo;

import by.torsaro.schedulegrodno.screen.bo.DayArrives;

import java.util.ArrayList;

public class RouteArriveTimes {
    public int routePosition;
    public ArrayList<DayArrives> dayArrives;
}
