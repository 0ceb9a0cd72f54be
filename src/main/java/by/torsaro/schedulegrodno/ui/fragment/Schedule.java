/*
 * Parses comma-separated integer lists from a cursor row into arrays: one list for days and, for
 * the schedule, several lists separated by '&'. A list that is empty or contains anything that is
 * not an integer becomes null.
 */
package by.torsaro.schedulegrodno.ui.fragment;

import android.database.Cursor;

import by.torsaro.schedulegrodno.utils.CursorUtils;
import by.torsaro.schedulegrodno.utils.StringUtils;

import java.io.Serializable;

public class Schedule implements Serializable {
    protected int[] mDays;
    /**
     * One row per '&'-separated segment; an empty or unparsable segment is a null row.
     */
    protected int[][] mSchedules;

    public int[] getDays() {
        return mDays;
    }

    public void setDays(String days) {
        mDays = parseTimeLine(days);
    }

    public int[][] getSchedule() {
        return mSchedules;
    }

    public void setSchedule(String schedule) {
        // A null string leaves mSchedules unchanged, which is null on a new object. Example:
        // "5,10&7" gives {{5,10},{7}}, and "&7" gives {null,{7}}.
        if (schedule != null) {
            String[] schedules = schedule.split("&");
            mSchedules = new int[schedules.length][];
            for (int i = 0, schedulesLength = schedules.length; i < schedulesLength; i++) {
                String rawDays = schedules[i];
                int[] days = parseTimeLine(rawDays);
                mSchedules[i] = days;
            }
        }
    }

    private int[] parseTimeLine(String days) {
        return StringUtils.isEmpty(days) ? null : parseTimes(days.split(","));
    }

    private int[] parseTimes(String[] times) {
        // Any bad entry discards the whole line: "5,x" gives null rather than {5}, and " 5" fails
        // too because entries are not trimmed.
        int[] result = null;
        try {
            result = new int[times.length];
            for (int i = 0; i < times.length; i++) {
                String time = times[i];
                result[i] = Integer.parseInt(time);
            }
        } catch (NumberFormatException error) {
            result = null;
        }
        return result;
    }

    public static Schedule from(Cursor data) {
        Schedule item = new Schedule();
        // Days come from the weekdays column and the schedule lists from the sunday column.
        item.setDays(CursorUtils.getString("weekdays", data));
        item.setSchedule(CursorUtils.getString("sunday", data));

        return item;
    }
}
