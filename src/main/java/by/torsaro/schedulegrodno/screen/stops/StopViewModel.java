/*
 * Id, name, pointer text and type of one stop for display.
 */
package by.torsaro.schedulegrodno.screen.stops;

public class StopViewModel {
    public int id;
    public String name;
    public String pointer;
    public int type;
}
