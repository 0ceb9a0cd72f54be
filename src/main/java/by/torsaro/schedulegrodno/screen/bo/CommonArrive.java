package by.torsaro.schedulegrodno.screen.bo;

import java.io.Serializable;

/**
 * Must stay Serializable because DayArrives, itself Serializable, holds a list of these.
 */
public class CommonArrive implements Serializable {
    public boolean markFull;
    public String exactTime;
    public int tripIndex;
    public int timeInMinutes;
}
