package by.torsaro.schedulegrodno.screen.route.bo;

import by.torsaro.schedulegrodno.screen.bo.DayArrives;

import java.util.ArrayList;

/**
 * Plain field holder for one stop. Its time fields hold preformatted text, not values to compute
 * with.
 */
public class DirectionStopVM {
  public int id;
  public String name;
  /**
   * Time to previous bus as named time
   */
  public String prevTime;
  /**
   * Time to next bus as named time
   */
  public String nextTime;
  /**
   * Hours and minutes to arrival of nearest bus
   */
  public String realTime;
  /**
   * Position of current bus
   */
  public String pointer;
  /**
   * Time of day to next bus as named time
   */
  public ArrayList<DayArrives> dayArrives;


  /**
   * direction of route
   */
  public int indexTrip;

  public int position;
}
