/*
 * Serializable set of values for opening a timeline: the day, direction, active stop position and
 * time, trip index and display names.
 */
package by.torsaro.schedulegrodno.screen.timeline.bo;

import by.torsaro.schedulegrodno.date.GoesDay;

import java.io.Serializable;

public class TimelineConfig implements Serializable {

    public GoesDay day;

    public int idDirection;
    public int activeStopIndex;
    public int activeStopTime;
    public int tripIndex;

    public String routeName;
    public String directionName;
    
}
