/*
 * Serializable record of one route, direction and stop, together with that stop's arrivals per day
 * and the chosen day. Instances come only from Builder: callers set its public fields and call
 * build, which copies each value across. The dayArrives list is passed by reference. Fields stay
 * public and mutable after build; the displayer rewrites currentDay in place.
 */
package by.torsaro.schedulegrodno.screen.timetable.bo;

import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.screen.bo.DayArrives;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeTable implements Serializable {
  public int routeId;
  public String routeName;
  public int routeType;

  public int directionId;
  public String directionName;

  public int stopId;
  public String stopName;
  public int stopType;
  public String stopPointer;
  public int stopPosition;

  /**
   * The displayer shows only the entries whose day passes its check against currentDay.
   */
  public ArrayList<DayArrives> dayArrives;
  public GoesDay currentDay;

  /**
   * Private, so build is the only way to create an instance.
   */
  private TimeTable(Builder builder) {
    routeId = builder.routeId;
    routeName = builder.routeName;
    routeType = builder.routeType;
    directionId = builder.directionId;
    directionName = builder.directionName;
    stopId = builder.stopId;
    stopName = builder.stopName;
    stopType = builder.stopType;
    stopPointer = builder.stopPointer;
    stopPosition = builder.stopPosition;
    dayArrives = builder.dayArrives;
    currentDay = builder.currentDay;
  }

  public static class Builder {
    public int routeId;
    public String routeName;
    public int routeType;

    public int directionId;
    public String directionName;

    public int stopId;
    public String stopName;
    public int stopType;
    public String stopPointer;
    public int stopPosition;

    public ArrayList<DayArrives> dayArrives;
    public GoesDay currentDay;

    public Builder() {
    }

    public TimeTable build() {
      return new TimeTable(this);
    }
  }
}
