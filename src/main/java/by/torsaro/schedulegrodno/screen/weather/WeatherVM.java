/*
 * Holds one forecast row. timestamp is in seconds, and getMillis converts it to milliseconds for
 * comparing with the clock.
 */
package by.torsaro.schedulegrodno.screen.weather;

public class WeatherVM {
    public int temperature;
    public int code;
    public long timestamp;

    public long getMillis() {
        return timestamp * 1000L;
    }

}
