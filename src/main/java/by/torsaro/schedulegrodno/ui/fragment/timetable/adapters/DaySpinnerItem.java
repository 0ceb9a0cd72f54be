/*
 * Pairs a day label for the toolbar spinner with that day's int schedule array, which getSchedule
 * hands out.
 */
package by.torsaro.schedulegrodno.ui.fragment.timetable.adapters;

public class DaySpinnerItem {

    String dayName;
    int[] schedule;

    public DaySpinnerItem(String dayName, int[] schedule) {
        this.dayName = dayName;
        this.schedule = schedule;
    }

    public int[] getSchedule() {
        return schedule;
    }
}
