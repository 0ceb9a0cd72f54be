/*
 * Pairs one arrival with its route's index in the response's routes.
 */
package by.torsaro.schedulegrodno.screen.stop.arrive;

import by.torsaro.schedulegrodno.screen.bo.ArriveVM;

public class RouteByArriveTimeVM {
  public int routePosition;
  public ArriveVM arrive;
}
