/*
 * Gson target for one stop position within a direction. asValues(direction) stores the stop id,
 * the given direction as id_direction and the position; the times string is left out.
 */
package by.torsaro.schedulegrodno.data.net.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

public class DirectionPoint {

    @SerializedName("id_s")
    public int idStop;

    @SerializedName("pos")
    public int position;

    @SerializedName("tms")
    public String times;

    public ContentValues asValues(long direction) {
        ContentValues cv = new ContentValues();
        cv.put("id_stop", idStop);
        cv.put("id_direction", direction);
        cv.put("position", position);
        return cv;
    }
}
