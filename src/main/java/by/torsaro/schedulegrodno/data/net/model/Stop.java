package by.torsaro.schedulegrodno.data.net.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

public class Stop {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    /**
     * Short hint that tells stops of the same name apart, e.g. the side of the street. May be empty.
     */
    @SerializedName("pointer")
    public String pointer;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    /**
     * Transport type served at the stop: 0 to 3 as in routes, 10 for bus and trolleybus together.
     */
    @SerializedName("type")
    public int type;

    @SerializedName("active")
    public int active;

    /**
     * Column names match the JSON field names one for one; the row keeps the server's id.
     */
    public ContentValues asValues() {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("name", name);
        cv.put("pointer", pointer);
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("type", type);
        cv.put("active", active);
        return cv;
    }
}
