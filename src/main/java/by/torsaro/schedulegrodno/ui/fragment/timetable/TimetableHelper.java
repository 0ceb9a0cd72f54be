/*
 * Turns a Schedule's day-to-schedule mapping into spinner entries and picks the entry for today.
 * For each day position, Schedule.getDays gives an index into getSchedule's array of time lists.
 * getSpinnerItems and getOnLaunchSelectionPosition both skip schedules that no day points to, so
 * their positions line up.
 */
package by.torsaro.schedulegrodno.ui.fragment.timetable;

import android.content.res.Resources;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.ui.fragment.Schedule;
import by.torsaro.schedulegrodno.ui.fragment.timetable.adapters.DaySpinnerItem;
import by.torsaro.schedulegrodno.utils.StringUtils;
import by.torsaro.schedulegrodno.utils.simplify.CurrentTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TimetableHelper {
	/**
	 * Builds one spinner item per used schedule, named by the days that share it.
	 */
	public static List<DaySpinnerItem> getSpinnerItems(Schedule schedule, Resources resources) {
		int[] days = schedule.getDays();
		int[][] times = schedule.getSchedule();
		String[] dayGroups = new String[times.length];   // Day indexes grouped by schedule

		// Example: days {0,0,0,0,0,1,1} with two schedules gives the groups "01234" and "56",
		// labelled weekdays and weekend.
		for (int i = 0; i < days.length; i++) {
			int dayIndex = days[i];
			// Day entries that point outside the schedule array are ignored rather than indexed.
			if (dayIndex < 0 || dayIndex >= times.length)
				continue;

			// Without an empty starting string, += on a null entry would produce the text null
			// before the digits.
			if (StringUtils.isEmpty(dayGroups[dayIndex]))
				dayGroups[dayIndex] = "";

			dayGroups[dayIndex] += i;
		}

		List<DaySpinnerItem> allSchedules = new ArrayList<>(times.length);
		for (int i = 0; i < times.length; i++) {
			// Schedules no day refers to stay null here and are left out, so the items stay in
			// schedule index order.
			if (dayGroups[i] == null)
				continue;

			DaySpinnerItem spinnerItem = new DaySpinnerItem(getDayName(resources, dayGroups[i]), times[i]);
			allSchedules.add(spinnerItem);
		}

		return allSchedules;
	}

	public static int getOnLaunchSelectionPosition(Schedule schedule) {
		// Returns the spinner position of today's schedule, falling back to the first item when
		// it is out of range.
		int day = CurrentTimeUtils.getsScheduleDay();
		int[] days = schedule.getDays();
		// Example: days {0,0,0,0,0,2,2} with three schedules and a day value of 5 gives index 2;
		// schedule 0 is counted and schedule 1 is not, so the spinner position is 1.
		int index = days[day];
		if (index < 0 || index >= schedule.getSchedule().length)
			index = 0;
		// Schedules that no day points to get no spinner item, so they are not counted.
		int position = 0;
		for (int i = 0; i < index; i++) {
			for (int dayIndex : days) {
				if (dayIndex == i) {
					position++;
					break;
				}
			}
		}
		return position;
	}

	private static String getDayName(Resources resources, String daysIndexes) {
		String result;
		// Only exactly Monday to Friday, or Saturday plus Sunday, get the grouped labels. Any
		// other group of several days becomes short names joined by a comma and a space; for
		// example, "06" gives the short Monday and Sunday names.
		if ("01234".equals(daysIndexes))
			result = resources.getString(R.string.day_weekdays);
		else if ("56".equals(daysIndexes))
			result = resources.getString(R.string.day_weekend);
		else if (daysIndexes.length() != 1) {
			result = "";
			for (int i = 0; i < daysIndexes.length(); i++) {
				String dayIndexString = String.valueOf(daysIndexes.charAt(i));
				result += resources.getString(getShortDayNameResId(dayIndexString));
				if (i < daysIndexes.length() - 1)
					result += "," + " ";
			}
		} else {
			switch (daysIndexes) {
				case "0":
					result = resources.getString(R.string.day_monday);
					break;
				case "1":
					result = resources.getString(R.string.day_tuesday);
					break;
				case "2":
					result = resources.getString(R.string.day_wednesday);
					break;
				case "3":
					result = resources.getString(R.string.day_thursday);
					break;
				case "4":
					result = resources.getString(R.string.day_friday);
					break;
				case "5":
					result = resources.getString(R.string.day_saturday);
					break;
				case "6":
					result = resources.getString(R.string.day_sunday);
					break;
				default:
					result = resources.getString(getShortDayNameResId(daysIndexes));
			}
		}
		return result;
	}

	/**
	 * Maps one digit to a short day-name string resource; any other input returns the full Monday
	 * string resource.
	 */
	private static int getShortDayNameResId(String dayIndex) {
		int result;

		switch (dayIndex) {
			case "0":
				result = R.string.day_short_monday;
				break;
			case "1":
				result = R.string.day_short_tuesday;
				break;
			case "2":
				result = R.string.day_short_wednesday;
				break;
			case "3":
				result = R.string.day_short_thursday;
				break;
			case "4":
				result = R.string.day_short_friday;
				break;
			case "5":
				result = R.string.day_short_saturday;
				break;
			case "6":
				result = R.string.day_short_sunday;
				break;
			default:
				result = R.string.day_monday;
		}

		return result;
	}
}
