/*
 * Parses two parallel semicolon-separated strings into one DayArrives per day. Each day holds
 * CommonArrive entries built from minute values and full flags, and the entries are then sorted by
 * timeInMinutes.
 */
package by.torsaro.schedulegrodno.screen.bo;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.date.UserFriendlyTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DayArrives implements Serializable {
    public String day;

    public ArrayList<CommonArrive> arrives = new ArrayList<>();

    /**
     * Segment i of dayMarks pairs with segment i of arrivals, so arrivals needs at least as many
     * segments. Each segment needs a part after '>' whose comma list is read. The part before '>'
     * becomes the day in dayMarks and is ignored in arrivals.
     */
    public static ArrayList<DayArrives> create(String dayMarks, String arrivals) {
        String[] daysData = dayMarks.split(";");
        String[] timesData = arrivals.split(";");
        ArrayList<DayArrives> dayArrives = new ArrayList<>(daysData.length);
        for (int i = 0; i < daysData.length; i++) {
            String[] dayInfo = daysData[i].split(">");
            String[] arriveInfo = timesData[i].split(">");
            DayArrives dayArrive = new DayArrives();
            dayArrive.day = dayInfo[0];
            // Flag 1 means full and any other integer means not full; non-numeric text throws
            // NumberFormatException. There must be at least as many flags as minute values.
            String[] fullUnparsed = dayInfo[1].split(",");
            boolean[] full = new boolean[fullUnparsed.length];
            for (int j = 0; j < full.length; j++) {
                full[j] = Integer.valueOf(fullUnparsed[j]) == 1;
            }
            int[] minutes = ViewGroupUtilsApi14.toIntArray(arriveInfo[1].split(","));
            UserFriendlyTime userFriendlyTime = Core.instance.userTime;
            for (int j = 0, minutesLength = minutes.length; j < minutesLength; j++) {
                CommonArrive commonArrive = new CommonArrive();
                int time = minutes[j];
                // For example, 485 gives hour 8 and minute 5 for exact. An entry with value 1 is
                // still added but keeps its default fields: null exactTime, tripIndex 0,
                // timeInMinutes 0.
                if (time != 1) {
                    int hour = time / 60;
                    int min = time % 60;
                    // Keeps the input position j, which the sort below would otherwise lose.
                    commonArrive.tripIndex = j;
                    commonArrive.exactTime = userFriendlyTime.exact(hour, min);
                    commonArrive.markFull = full[j];
                    commonArrive.timeInMinutes = time;
                }
                dayArrive.arrives.add(commonArrive);
            }
            Collections.sort(dayArrive.arrives, new Comparator<CommonArrive>() {
                @Override
                public int compare(CommonArrive lhs, CommonArrive rhs) {
                    return ViewGroupUtilsApi14.compare(lhs.timeInMinutes, rhs.timeInMinutes);
                }
            });
            dayArrives.add(dayArrive);
        }
        return dayArrives;
    }
}
