/*
 * Splits one arrival's minute count into an hour and a minute label; e.g. 605 gives hour 10 and
 * minute 5, formatted with the user's pattern unless markFull is set.
 */
package by.torsaro.schedulegrodno.screen.timetable.bo;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.screen.bo.CommonArrive;

public class TimeItem {
  public String minute;
  public int time;
  public int hour;
  public boolean active;
  public int index;

  public TimeItem(CommonArrive arrive) {
    time = arrive.timeInMinutes;

    hour = time / 60;

    int minute = time % 60;

    this.minute = arrive.markFull ? String.valueOf(minute) : String.format(Core.instance.userTime.patternMark, minute);
    this.index = arrive.tripIndex;
  }
}
