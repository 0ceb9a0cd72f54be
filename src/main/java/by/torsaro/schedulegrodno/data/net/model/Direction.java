/*
 * Gson target for one route direction and its direction points. asValues(route) builds a database
 * row from id, name and active plus the given route as id_route; marks and the points are left out
 * of that row.
 */
package by.torsaro.schedulegrodno.data.net.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

public class Direction {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("marks")
    public String marks;

    @SerializedName("active")
    public String active;

    @SerializedName("dps")
    public DirectionPoint[] directionsPoints;

    public ContentValues asValues(long route) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("id_route", route);
        cv.put("name", name);
        cv.put("active", active);
        return cv;
    }
}
