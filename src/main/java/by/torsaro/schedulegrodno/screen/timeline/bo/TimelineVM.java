/*
 * One timeline row: stop name, raw time and position, formatted times, and one of the four status
 * codes below.
 */
package by.torsaro.schedulegrodno.screen.timeline.bo;

public class TimelineVM {

    public static final int ACTIVE = 1;
    public static final int PREV = 0;
    public static final int NEXT = 3;
    public static final int DEPOT = 2;

    public String stopName;
    public int time;
    public int stopPosition;

    public String arriveTime;
    public String exactTime;

    public int status;
}
