/*
 * Days of the week, each tied to a string resource id for its display name; DateManager reads a
 * constant back by name from preferences.
 */
package by.torsaro.schedulegrodno.date;

import by.torsaro.schedulegrodno.R;

public enum GoesDay {
	MONDAY(R.string.day_monday),
	TUESDAY(R.string.day_tuesday),
	WEDNESDAY(R.string.day_wednesday),
	THURSDAY(R.string.day_thursday),
	FRIDAY(R.string.day_friday),
	SATURDAY(R.string. day_saturday),
	SUNDAY(R.string.day_sunday);

	public int nameId;

	GoesDay(final int nameId) {
		this.nameId = nameId;
	}
}
