/*
 * Maps one JSON stop name to a stop_names row, storing a cleaned name and its uppercase form.
 */
package by.torsaro.schedulegrodno.gson.models.schedule;

import android.content.ContentValues;

import by.torsaro.schedulegrodno.content.db.table.schedule.StopNamesTable;
import by.torsaro.schedulegrodno.gson.BaseModel;

import com.google.gson.annotations.SerializedName;

public class StopNameModel extends BaseModel {

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        // replace drops every occurrence of "ул. ", not only a leading one; a null name throws
        // NullPointerException here.
        String name = this.name.replace("ул. ", "");

        contentValues.put(StopNamesTable.API_ID, apiId);
        contentValues.put(StopNamesTable.NAME, name);
        // toUpperCase uses the default locale.
        contentValues.put(StopNamesTable.UPPER_NAME, name.toUpperCase());

        return contentValues;
    }

    @SerializedName("id")
    private int apiId;

    @SerializedName("name")
    private String name;

}
