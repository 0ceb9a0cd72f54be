/*
 * Implemented by a responder controller to receive a route chosen from the grid or from the list.
 */
package by.torsaro.schedulegrodno.screen.routes;

public interface OnRouteSelectedListener {
  void onListSelected(RouteViewModel routeModel);
  void onGridSelected(RouteViewModel routeModel);
}
