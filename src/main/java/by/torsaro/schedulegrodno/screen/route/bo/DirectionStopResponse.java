/*
 * Wraps a list of direction stop view models in one response object.
 */
package by.torsaro.schedulegrodno.screen.route.bo;

import java.util.ArrayList;

public class DirectionStopResponse {
  public ArrayList<DirectionStopVM> stops;
}
