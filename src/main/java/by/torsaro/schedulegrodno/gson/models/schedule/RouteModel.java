/*
 * Maps one JSON route (id, type, number, ord) to a ContentValues row keyed by RoutesTable columns,
 * storing id as api_id.
 */
package by.torsaro.schedulegrodno.gson.models.schedule;

import android.content.ContentValues;

import by.torsaro.schedulegrodno.content.db.table.schedule.RoutesTable;
import by.torsaro.schedulegrodno.gson.BaseModel;

import com.google.gson.annotations.SerializedName;

public class RouteModel extends BaseModel {

    /**
     * Puts all four fields; ints missing from the JSON arrive as 0, and a missing number arrives
     * as a null value.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put(RoutesTable.API_ID, apiId);
        contentValues.put(RoutesTable.NUMBER, number);
        contentValues.put(RoutesTable.TYPE, type);
        contentValues.put(RoutesTable.ORDER, order);

        return contentValues;
    }

    @SerializedName("id")
    private int apiId;

    @SerializedName("type")
    private int type;

    @SerializedName("number")
    private String number;

    @SerializedName("ord")
    private int order;

}
