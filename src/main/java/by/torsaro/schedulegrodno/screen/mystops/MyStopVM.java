/*
 * Holds the id and name of one my_stops row for the list.
 */
package by.torsaro.schedulegrodno.screen.mystops;

public class MyStopVM {
    public int id;
    public String name;

}
