/*
 * Row model for one route direction; active marks whether it is selected.
 */
package by.torsaro.schedulegrodno.screen.constructor.stop;

public class SelectRouteVM
{
	public String routeName;
	public String directionName;
	public int directionId;
	public int routeType;
	public boolean active;
}
