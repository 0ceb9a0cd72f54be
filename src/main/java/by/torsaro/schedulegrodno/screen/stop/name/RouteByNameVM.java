/*
 * One row of the routes list: a route, its next arrival and an arrival passed within five minutes,
 * each of which may be null.
 */
package by.torsaro.schedulegrodno.screen.stop.name;

import androidx.annotation.Nullable;

import by.torsaro.schedulegrodno.screen.bo.ArriveVM;
import by.torsaro.schedulegrodno.screen.stop.bo.RouteOnStopVM;

public class RouteByNameVM {
    public RouteOnStopVM route;
    @Nullable
    public ArriveVM arrive;
    @Nullable
    public ArriveVM prevArrive;
}
