/*
 * Base for JSON models that turn themselves into ContentValues rows, with a helper that converts a
 * whole array at once.
 */
package by.torsaro.schedulegrodno.gson;

import android.content.ContentValues;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {

    public abstract ContentValues toContentValues();

    /**
     * The output keeps the input's order and length; an empty array gives an empty one, and a null
     * element throws NullPointerException.
     */
    public static ContentValues[] toContentValueses(BaseModel[] baseModels) {
        int length = baseModels.length;
        ContentValues[] contentValueses = new ContentValues[length];

        for (int i = 0; i < length; i++) {
            contentValueses[i] = baseModels[i].toContentValues();
        }

        return contentValueses;
    }

}
