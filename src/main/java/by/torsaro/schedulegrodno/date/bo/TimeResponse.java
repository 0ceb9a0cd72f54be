package by.torsaro.schedulegrodno.date.bo;

/**
 * timeInMinutes runs from 180 (03:00) to 1619 (02:59 the next morning); 01:30 gives 1530.
 */
public class TimeResponse {
	public int hour;
	public int minute;
	public int timeInMinutes;
	public boolean changed;

	public static TimeResponse wrap(int hour, int minute, boolean changed) {
		TimeResponse response = new TimeResponse();
		response.hour = hour;
		response.minute = minute;
		// hours before 3 a.m. are counted as the end of the previous day
		response.timeInMinutes = 60 * (hour < 3 ? hour + 24 : hour) + minute;
		response.changed = changed;
		return response;
	}
}
