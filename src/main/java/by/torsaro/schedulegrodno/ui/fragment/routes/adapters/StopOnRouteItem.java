/*
 * Builds per-stop row data from a cursor: API id, stop id, name, schedule and favourite flag.
 * from() creates one item for each row.
 */
package by.torsaro.schedulegrodno.ui.fragment.routes.adapters;

import android.database.Cursor;

import by.torsaro.schedulegrodno.ui.fragment.Schedule;
import by.torsaro.schedulegrodno.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class StopOnRouteItem {

    protected int mApiId;
    protected int mStopId;
    protected String mStopName;
    protected Schedule mSchedule;
    protected boolean mFavorite;

    public int getApiId() {
        return mApiId;
    }

    public int getStopId() {
        return mStopId;
    }

    public String getStopName() {
        return mStopName;
    }

    public void setName(String name) {
        mStopName = name;
    }

    public Schedule getSchedule() {
        return mSchedule;
    }

    public boolean isFavorite() {
        return mFavorite;
    }

    public static List<StopOnRouteItem> from(Cursor cursor) {
        // The list is sized up front from the row count.
        List<StopOnRouteItem> list = new ArrayList<>(cursor.getCount());
        // Rewinds before the first row so that every row is read, whatever the cursor's earlier
        // position.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            StopOnRouteItem item = new StopOnRouteItem();
            item.mApiId = CursorUtils.getInt("api_id", cursor);
            item.mStopId = CursorUtils.getInt("s_id", cursor);
            item.mStopName = CursorUtils.getString("name", cursor);

            // Schedule.from reads its values from the same current row.
            item.mSchedule = Schedule.from(cursor);

            // The adapter uses this flag as the row's default selection.
            item.mFavorite = CursorUtils.getBoolean("favorite", cursor);
            list.add(item);
        }
        return list;
    }
}
