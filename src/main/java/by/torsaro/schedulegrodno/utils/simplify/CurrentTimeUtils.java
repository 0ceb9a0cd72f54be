/*
 * Caches the clock as a schedule day and a minute count, refreshed at most every ten seconds.
 * Times before 2 am still belong to the previous day's schedule.
 */
package by.torsaro.schedulegrodno.utils.simplify;

import java.util.Calendar;

public class CurrentTimeUtils {

    static int scheduleDayIndex; // 0 - понедельник
    static int currentHour;
    static int currentMinute;
    static int currentTime;

    private static long lastUpdateMillis = 0;
    public static void prepareCurrentState() {

        // lastUpdateMillis starts at 0, so the first call always fills the fields.
        if (System.currentTimeMillis() - lastUpdateMillis >= 10 * 1000) {
            Calendar time = Calendar.getInstance();
            lastUpdateMillis = time.getTimeInMillis();
            currentHour = time.get(Calendar.HOUR_OF_DAY);
            currentMinute = time.get(Calendar.MINUTE);
            // This call must come after currentHour is set, because getScheduleDayOfWeek reads it
            // to move 00:00–01:59 back one day.
            scheduleDayIndex = getScheduleDayOfWeek(time.get(Calendar.DAY_OF_WEEK));
            // Minutes from midnight, with hours 0 and 1 counted as 24 and 25: 01:30 gives 25*60+30
            // = 1530.
            currentTime = (currentHour < 2 ? currentHour + 24 : currentHour) * 60 + currentMinute;
        }

    }

    /**
     * Calendar counts Sunday as 1 and Monday as 2; the result is 0 for Monday through 6 for
     * Sunday. Sunday gives (-1+7)%7 = 6. Before 2 am the result is one day earlier, so Monday at
     * 01:00 gives 6.
     */
    public static int getScheduleDayOfWeek(int day) {
        int chouse = day - 2;
        if (currentHour < 2) {
            chouse--;
        }
        return (chouse + 7) % 7;
    }

    public static int getsCurrentHour() {
        return currentHour;
    }

    public static int getsCurrentMinute() {
        return currentMinute;
    }

    public static int getsScheduleDay() {
        return scheduleDayIndex;
    }

    public static int getsScheduleTime() {
        return currentTime;
    }

}
