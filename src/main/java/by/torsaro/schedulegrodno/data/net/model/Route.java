package by.torsaro.schedulegrodno.data.net.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

public class Route {

    @SerializedName("id")
    public int id;

    /**
     * 0 bus, 1 trolleybus, 2 tram, 3 metro.
     */
    @SerializedName("type")
    public int type;

    @SerializedName("active")
    public int active;

    /**
     * The route number as shown, e.g. "15" or "15А".
     */
    @SerializedName("name")
    public String name;

    @SerializedName("directions")
    public Direction[] directions;

    /**
     * Directions are not part of the row; they go through Direction.asValues with this route's id.
     */
    public ContentValues asValues() {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("type", type);
        cv.put("active", active);
        cv.put("name", name);
        return cv;
    }
}
