/*
 * Gson target for one weather entry; asValues copies all three integers into ContentValues under
 * the same key names they have in the JSON.
 */
package by.torsaro.schedulegrodno.data.net.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

public class Weather {

    @SerializedName("timestamp")
    public int timestamp;

    @SerializedName("temperature")
    public int temperature;

    @SerializedName("code")
    public int code;

    public ContentValues asValues() {
        ContentValues cv = new ContentValues();
        cv.put("timestamp", timestamp);
        cv.put("temperature", temperature);
        cv.put("code", code);
        return cv;
    }

}
