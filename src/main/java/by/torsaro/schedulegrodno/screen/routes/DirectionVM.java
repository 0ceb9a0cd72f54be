/*
 * Holds the id and name of one route direction, and is Serializable so that a serialized
 * RouteViewModel can carry its directions.
 */
package by.torsaro.schedulegrodno.screen.routes;

import java.io.Serializable;

public class DirectionVM implements Serializable {
  public int id;
  public String name;
}
