/*
 * Turns a stored timetable into a SimplySchedule holding how many minutes ago a departure left (up
 * to five) and when the next one leaves. Both steps read the state that
 * CurrentTimeUtils.prepareCurrentState caches, so that call must come first. getDays maps a
 * schedule day index to a row of getSchedule, and each row holds minute counts in the same scale
 * as currentTime.
 */
package by.torsaro.schedulegrodno.utils.simplify;

import by.torsaro.schedulegrodno.ui.fragment.Schedule;

public class ScheduleSimplifier {

    public static SimplySchedule simplify(Schedule schedule) {
        // Refreshes the time once, so that both steps below see the same day and minute.
        CurrentTimeUtils.prepareCurrentState();
        SimplySchedule simplySchedule = new SimplySchedule();
        simplifyPrev(simplySchedule, schedule);
        simplifyNext(simplySchedule, schedule);
        return simplySchedule;
    }

    public static void simplifyPrev(SimplySchedule simplySchedule, Schedule schedule) {
        int rightSchedulePosition = schedule.getDays()[CurrentTimeUtils.scheduleDayIndex];
        if (rightSchedulePosition < 0 || rightSchedulePosition >= schedule.getSchedule().length) {
            return;
        }
        int[] scheduleForThisDay = schedule.getSchedule()[rightSchedulePosition];
        if (scheduleForThisDay == null || scheduleForThisDay.length == 0) {
            return;
        }
        int scheduleTime = CurrentTimeUtils.currentTime;
        // The break on a later time relies on the row being in ascending order. The first time at
        // most five minutes back wins. For example, with the clock at 600 and times 594 and 597,
        // 594 is 6 minutes back and is skipped, while 597 gives mPrevDelay = 3. A departure at
        // exactly now gives 0.
        for (int time : scheduleForThisDay) {
            if (time > scheduleTime) {
                break;
            }
            if (scheduleTime - time <= 5) { // <= 5 min
                simplySchedule.mPrevDelay = scheduleTime - time;
                break;
            }
        }
    }

    public static void simplifyNext(SimplySchedule simplySchedule, Schedule schedule) {
        int day = CurrentTimeUtils.scheduleDayIndex;
        int scheduleTime = CurrentTimeUtils.currentTime;
        int rightSchedulePosition = schedule.getDays()[day];
        // An out-of-range row for today does not stop the search; it falls through to tomorrow's
        // first time.
        if (rightSchedulePosition >= 0 && rightSchedulePosition < schedule.getSchedule().length) {
            int[] scheduleForThisDay = schedule.getSchedule()[rightSchedulePosition];
            if (scheduleForThisDay == null) {
                scheduleForThisDay = new int[0];
            }

            for (int time : scheduleForThisDay) {
                if (time <= scheduleTime) {
                    continue;
                }
                simplySchedule.mNextDelay = time - scheduleTime;
                simplySchedule.mNextTime = time;
                return;
            }
        }

        // nothing left for today: take the first time of the next day
        day++;
        day %= 7;

        rightSchedulePosition = schedule.getDays()[day];
        if (rightSchedulePosition < 0 || rightSchedulePosition >= schedule.getSchedule().length) {
            return;
        }

        int[] scheduleForThisDay = schedule.getSchedule()[rightSchedulePosition];
        if (scheduleForThisDay == null || scheduleForThisDay.length == 0) {
            return;
        }
        // Counts across midnight. With the clock at 1500 (01:00 counted as hour 25) and tomorrow's
        // first time at 330, the delay is 330+1440-1500 = 270. Anything over a day is dropped: at
        // 300 with 330 first, the result would be 1470.
        int delay = scheduleForThisDay[0] + 60 * 24 - scheduleTime;
        if (delay <= 60 * 24) {
            simplySchedule.mNextDelay = delay;
            simplySchedule.mNextTime = scheduleForThisDay[0];
        }
    }

    /**
     * Variant for a single flat list: it returns the first time after now, or null if there is
     * none. It sets no previous delay and does not look at the next day.
     */
    public static SimplySchedule simpleSimplify(int[] schedule) {
        CurrentTimeUtils.prepareCurrentState();
        for (int time : schedule) {
            if (time > CurrentTimeUtils.currentTime) {
                SimplySchedule schedule1 = new SimplySchedule();
                schedule1.mNextDelay = time - CurrentTimeUtils.currentTime;
                schedule1.mNextTime = time;
                return schedule1;
            }
        }
        return null;
    }

}
