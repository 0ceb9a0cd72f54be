/*
 * Fixed-date public holidays kept as month and day pairs, with a check whether a calendar date
 * falls on one. Months are Calendar's zero-based constants, so they compare directly with
 * Calendar.MONTH; 9 May matches VICTORY_DAY through MAY and 9.
 */
package by.torsaro.schedulegrodno.date;

import java.util.Calendar;

public class Holidays {
	public static final Holiday NEW_YEAR         = Holiday.create(Calendar.JANUARY, 1);
	public static final Holiday CHRISTMAS_PROV   = Holiday.create(Calendar.JANUARY, 7);
	public static final Holiday CHRISTMAS_KATO   = Holiday.create(Calendar.DECEMBER, 25);
	public static final Holiday WOMEN_DAY        = Holiday.create(Calendar.MARCH, 8);
	public static final Holiday WORK_DAY         = Holiday.create(Calendar.MAY, 1);
	public static final Holiday VICTORY_DAY      = Holiday.create(Calendar.MAY, 9);
	public static final Holiday INDEPENDENCE_DAY = Holiday.create(Calendar.JULY, 3);
	public static final Holiday OCTOBER_REVOLUTION=Holiday.create(Calendar.NOVEMBER, 7);

	public static final Holiday[] HOLIDAYS = new Holiday[]{
			NEW_YEAR, CHRISTMAS_PROV, CHRISTMAS_KATO, WOMEN_DAY, WORK_DAY, VICTORY_DAY, INDEPENDENCE_DAY, OCTOBER_REVOLUTION
	};

	/**
	 * Linear scan over HOLIDAYS; year and time of day are ignored, so the same dates match in
	 * every year.
	 */
	public static boolean isHoliday(Calendar calendar) {
		int month = calendar.get(Calendar.MONTH),
				day = calendar.get(Calendar.DAY_OF_MONTH);
		for (Holiday holiday: HOLIDAYS) {
			if (holiday.day == day && holiday.month == month)
				return true;
		}
		return false;
	}

	public static class Holiday {
		public int day;
		public int month;
		/**
		 * Arguments come month first, then day, the reverse of the field order.
		 */
		public static Holiday create(int month, int day) {
			Holiday holiday = new Holiday();
			holiday.day = day;
			holiday.month = month;
			return holiday;
		}
	}
}
