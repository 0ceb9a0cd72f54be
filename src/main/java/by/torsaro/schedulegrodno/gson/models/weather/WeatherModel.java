/*
 * Holds one weather reading, current or forecast, and maps it to ContentValues for a row of the
 * weather table.
 */
package by.torsaro.schedulegrodno.gson.models.weather;

import android.content.ContentValues;

import by.torsaro.schedulegrodno.gson.BaseModel;

public class WeatherModel extends BaseModel
{	
	public long mTimeStamp;
	public boolean mExact;
	public int mTemp;
	public int mWind;
	public String mIcon;
	public String mDescription;
	
	@Override
	public ContentValues toContentValues() {
		// The keys are the column names, and mExact is stored as a boolean under is_exact.
		ContentValues values = new ContentValues();
		values.put("temp", mTemp);
		values.put("wind", mWind);
		values.put("timestamp", mTimeStamp);
		values.put("description", mDescription);
		values.put("icon", mIcon);
		values.put("is_exact", mExact);
		return values;
	}
	
}
