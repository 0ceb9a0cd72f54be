/*
 * Row model of the A–Z stop list with letter-group marks.
 */
package by.torsaro.schedulegrodno.screen.stops.az;

public class AzStopVM {
	public int id;
	public String name;
	public String pointer;
	public int type;

	public boolean first, last;


	public String index;
}
