/*
 * Base response handler that rejects any unsuccessful HTTP response with an HttpCodeException
 * carrying the status code. Otherwise it reads the whole body as one JSON string and passes it,
 * with the application context and the result Bundle, to the subclass's cache step. bulkInsert is
 * a static helper that writes an array of models into a table.
 */
package by.torsaro.android.core.http.response;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import by.torsaro.android.core.http.error.HttpCodeException;
import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.gson.BaseModel;

import com.squareup.okhttp.Response;

public abstract class JsonResponseHandler implements IResponseHandler {
    @Override
    public void handle(Response response, Bundle resultData) throws Exception {
        Log.d("asd", response.toString());
        if(!response.isSuccessful()) {
            throw new HttpCodeException(response.code());
        }

        String json = response.body().string();
        cache(GoesApplication.getAppContext(), json, resultData);
    }

    protected abstract void cache(Context context, String json, Bundle resultData);

    /**
     * Converts the models to ContentValues, then inserts one row per model in array order, with no
     * transaction opened here.
     */
    public static void bulkInsert(SQLiteDatabase db, String table, BaseModel[] models) {
        ContentValues[] items = BaseModel.toContentValueses(models);
        for (ContentValues cv : items)
            db.insert(table, null, cv);
    }
}
