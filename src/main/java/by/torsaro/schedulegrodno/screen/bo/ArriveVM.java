package by.torsaro.schedulegrodno.screen.bo;

/**
 * Display strings for one arrival, kept alongside its trip index and raw minute value.
 */
public class ArriveVM {
    public String arriveTime;
    public String arriveDelay;
    public int tripIndex;
    public int timeInMinutes;
}
