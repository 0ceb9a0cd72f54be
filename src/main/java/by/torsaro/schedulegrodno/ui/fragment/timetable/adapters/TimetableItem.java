/*
 * Turns a flat array of times, counted in minutes, into one TimetableItem per run of consecutive
 * times that fall in the same hour. Example: {430, 445, 500} gives hour 7 with minutes {10, 25}
 * and hour 8 with minutes {20}.
 */
package by.torsaro.schedulegrodno.ui.fragment.timetable.adapters;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class TimetableItem {

    protected int mHour = -1;
    protected int[] mMinutes;

    public int getHour() {
        return mHour;
    }

    public void setHour(int hour) {
        mHour = hour;
    }

    public int[] getMinutes() {
        return mMinutes;
    }

    public void setMinutes(int[] minutes) {
        mMinutes = minutes;
    }

    public static List<TimetableItem> from(int timeLine[]) {
        List<TimetableItem> result = new ArrayList<>();

        if (timeLine == null || timeLine.length == 0) {
            return result;
        }

        TimetableItem item = new TimetableItem();
        SparseIntArray minutes = new SparseIntArray();
        for (int time : timeLine) {
            // The % 24 wraps times past midnight: 1505 gives hour 25 % 24 = 1 and minute 5.
            int hour = time / 60 % 24;
            // This closes the previous item; on the first time it fills the placeholder, which is
            // never added to the result.
            if (item.mHour != hour) {
                item.mMinutes = new int[minutes.size()];
                fillMinutes(minutes, item.mMinutes);
                minutes.clear();

                item = new TimetableItem();
                result.add(item);
                item.mHour = hour;
            }
            // Keys are insertion indexes 0, 1, 2..., so fillMinutes copies the minutes back in
            // their original order.
            minutes.put(minutes.size(), time % 60);
        }

        // Closes the last item, which the loop never flushes.
        item.mMinutes = new int[minutes.size()];
        fillMinutes(minutes, item.mMinutes);
        minutes.clear();

        return result;
    }

    private static void fillMinutes(SparseIntArray minutes, int[] result) {
        for (int i = 0; i < minutes.size(); i++) {
            int key = minutes.keyAt(i);
            result[i] = minutes.get(key);
        }
    }

}
