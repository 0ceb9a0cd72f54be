/*
 * One route and direction through a stop. The loader sets the identity fields and arrival
 * segments, and the displayer recomputes arrive and prevArrive on each update.
 */
package by.torsaro.schedulegrodno.screen.mystops.details;

import by.torsaro.schedulegrodno.screen.bo.ArriveVM;
import by.torsaro.schedulegrodno.screen.bo.DayArrives;

import java.util.ArrayList;

public class MyStopRouteVM {
    public int routeId;
    public String routeName;
    public int routeType;
    public int directionId;
    public String directionName;
    public int directionPointPosition;
    public ArriveVM arrive;
    public ArriveVM prevArrive;
    public ArrayList<DayArrives> dayArrives;
}
