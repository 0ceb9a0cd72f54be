/*
 * Maps one JSON stop to a stops row: id becomes api_id, r_id becomes route_id, d_id becomes
 * direction_id and n_id becomes stop_name_id, while the days and schedule strings go to the DAYS
 * and SCHEDULE columns.
 */
package by.torsaro.schedulegrodno.gson.models.schedule;

import android.content.ContentValues;

import by.torsaro.schedulegrodno.content.db.table.schedule.StopsTable;
import by.torsaro.schedulegrodno.gson.BaseModel;

import com.google.gson.annotations.SerializedName;

public class StopModel extends BaseModel {


    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        // Only these six columns are filled; favorite and saturday get no value, and ints missing
        // from the JSON arrive as 0.
        contentValues.put(StopsTable.API_ID, apiId);
        contentValues.put(StopsTable.ROUTE_ID, routeId);
        contentValues.put(StopsTable.DIRECTION_ID, directionId);
        contentValues.put(StopsTable.STOP_NAME_ID, stopNameId);
        contentValues.put(StopsTable.DAYS, days);
        contentValues.put(StopsTable.SCHEDULE, schedule);

        return contentValues;
    }

    @SerializedName("id")
    private int apiId;

    @SerializedName("r_id")
    private int routeId;

    @SerializedName("n_id")
    private int stopNameId;

    @SerializedName("d_id")
    private int directionId;

    @SerializedName("days")
    private String days;

    @SerializedName("schedule")
    private String schedule;
}
