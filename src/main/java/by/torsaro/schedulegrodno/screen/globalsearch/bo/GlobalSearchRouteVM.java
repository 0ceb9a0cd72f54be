/*
 * Search entry for a single direction of a route, with its ids, names and type.
 */
package by.torsaro.schedulegrodno.screen.globalsearch.bo;

public class GlobalSearchRouteVM extends BaseGlobalSearchVM {

	public String routeName;
	public String directionName;
	public int routeId;
	public int directionId;
	public int routeType;
}
