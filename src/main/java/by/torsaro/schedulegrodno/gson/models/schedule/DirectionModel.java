/*
 * Maps one JSON direction, with its id and name, to a ContentValues row keyed by DirectionsTable
 * columns, storing id as api_id.
 */
package by.torsaro.schedulegrodno.gson.models.schedule;

import android.content.ContentValues;

import by.torsaro.schedulegrodno.content.db.table.schedule.DirectionsTable;
import by.torsaro.schedulegrodno.gson.BaseModel;

import com.google.gson.annotations.SerializedName;

public class DirectionModel extends BaseModel {

    @SerializedName("id")
    private int apiId;

    @SerializedName("name")
    private String name;

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();


        // A null name is put as a null value rather than skipped, so the NAME key is still present
        // in the row.
        contentValues.put(DirectionsTable.API_ID, apiId);
        contentValues.put(DirectionsTable.NAME, name);

        return contentValues;
    }
}
