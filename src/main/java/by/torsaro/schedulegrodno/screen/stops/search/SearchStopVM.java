/*
 * Row data for one stop in the search list, with display and match fields.
 */
package by.torsaro.schedulegrodno.screen.stops.search;

public class SearchStopVM {
    public int id;
    public String name;
    public String searchName;
    public String pointer;
    public int type;
    public int searchIndex;
}
