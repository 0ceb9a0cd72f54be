/*
 * Carries a weekday plus a flag that DateManager sets true when the day came from the remembered
 * setting.
 */
package by.torsaro.schedulegrodno.date.bo;

import by.torsaro.schedulegrodno.date.GoesDay;

public class DayResponse {
	public GoesDay day;
	public boolean changed;

	public static DayResponse wrap(GoesDay day, boolean changed) {
		DayResponse dayResponse = new DayResponse();
		dayResponse.day = day;
		dayResponse.changed = changed;
		return dayResponse;
	}
}
