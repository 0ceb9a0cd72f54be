/*
 * Formats minute counts for display, either as a delay in whole hours or minutes from resource
 * patterns, or as an exact HH:MM clock time. The exact form reuses one StringBuilder, cleared at
 * the start of each call.
 */
package by.torsaro.schedulegrodno.date;

import android.app.Activity;
import android.content.res.Resources;

import by.torsaro.schedulegrodno.R;

import com.crashlytics.android.Crashlytics;

public class UserFriendlyTime {
	public StringBuilder builderExact;
	public String patternDelayMinutes;
	public String patternDelayHour;
	public String patternMark;
	public String zero = "0";
	public String semiColon = ":";

	public UserFriendlyTime(Activity activity) {
		Resources resources = activity.getResources();
		resources.getString(R.string.time_exact_hour_minute);
		patternDelayMinutes = resources.getString(R.string.time_delay_minute);
		patternDelayHour = resources.getString(R.string.time_delay_hour);
		resources.getString(R.string.time_delay_hour_minute);
		patternMark = resources.getString(R.string.time_mark);
		// Capacity five fits two hour digits, the colon and two minute digits.
		builderExact = new StringBuilder(2 + 1 + 2);
	}

	public String delay(final int delayMinutes) {

		// Integer division: 59 gives 0 hours and the minutes pattern; 125 gives 2 and the hours
		// pattern, dropping the remaining 5 minutes.
		int delayHours = delayMinutes / 60;
		if (delayHours > 0) {
			return String.format(patternDelayHour, delayHours);
		} else
			return String.format(patternDelayMinutes, delayMinutes);
	}

	/**
	 * Splits minutes since midnight; 1530 gives hour 25 and minute 30, printed as 01:30 by the
	 * wrap below.
	 */
	public String exact(final int time) {
		int hour = time / 60,
				minute = time % 60;
		return exact(hour, minute);
	}

	public String exact(final int hour, final int minute) {
		try {
			builderExact.setLength(0);
			int myHourOfDay = hour;
			// Hours past 23 wrap, so 24 to 26 from early-morning minute counts print as 00 to 02.
			if (myHourOfDay > 23)
				myHourOfDay %= 24;
			if (myHourOfDay < 10) builderExact.append(zero);
			builderExact
					.append(myHourOfDay)
					.append(semiColon);
			if (minute < 10) builderExact.append(zero);
			builderExact.append(minute);
		} catch (Exception e) {
			// The exception is logged to Crashlytics and whatever the builder holds so far is
			// returned.
			Crashlytics.logException(e);
		}
		return builderExact.toString();
	}
}
