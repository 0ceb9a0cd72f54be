package by.torsaro.schedulegrodno.api;

import by.torsaro.schedulegrodno.data.net.NetModule;

/**
 * Addresses of the older server API: metadata for all cities and one schedule per city, on the
 * server and on its mirror, and the OpenWeatherMap weather of a city.
 */
public class Api {
    /**
     * The server's base URL, as NetModule reads it.
     */
    private static final String URL = System.getProperty(NetModule.BASE_URL_PROPERTY, NetModule.DEFAULT_BASE_URL);
    private static final String URL_MIRROR = "https://mirror.example/";

    public static String getUrlMetadata() {
        return URL + "api/metadata";
    }

    public static String getUrlSchedule(City city) {
        return URL + city.getNiceName() + "/api/schedule";
    }

    public static String getMirrorMetadata() {
        return URL_MIRROR + "api/metadata";
    }

    public static String getMirrorSchedule(City city) {
        return URL_MIRROR + city.getNiceName() + "/api/schedule";
    }

    /**
     * OpenWeatherMap-style requests, by the city's weather id, in metric units. The address and key
     * are placeholders (no outside weather service is called).
     */
    public static class Weather {
        private static final String URL_WEATHER = "https://weather.example/data/2.5/";
        private static final String APP_ID = "YOUR_API_PRIVATE_KEY";

        public static String getCurrentUrl(City city) {
            return URL_WEATHER + "weather?units=metric&id=" + city.getWeatherId() + "&appid=" + APP_ID;
        }

        public static String getForecastUrl(City city) {
            return URL_WEATHER + "forecast?units=metric&id=" + city.getWeatherId() + "&appid=" + APP_ID;
        }
    }
}
