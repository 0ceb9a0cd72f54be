/*
 * One stop in a group, with the route rows that the loader fills and sorts.
 */
package by.torsaro.schedulegrodno.screen.mystops.details;

import java.util.ArrayList;

public class MyStopHeaderVM {

	public int stopId;
	public String name;
	public String pointer;
	public int type;
	public ArrayList<MyStopRouteVM> routes = new ArrayList<>();
}
