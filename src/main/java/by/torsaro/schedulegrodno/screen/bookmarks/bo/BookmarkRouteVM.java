/*
 * Display data for a bookmarked direction together with its owning route.
 */
package by.torsaro.schedulegrodno.screen.bookmarks.bo;

public class BookmarkRouteVM {
	public int routeId;
	public String routeName;
	public int routeType;
	public boolean active;

	public int directionId;
	public String directionName;
}
