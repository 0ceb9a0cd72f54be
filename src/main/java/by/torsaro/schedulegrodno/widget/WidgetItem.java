/*
 * Turns the rows of a database cursor into a flat list for a widget. Each row becomes one item
 * holding route, direction, stop, favourite flag and schedule. A header item is placed before the
 * first item of each run of rows that share one stop id and route type. Rows for the same stop and
 * type must be adjacent in the cursor, or their header repeats.
 */
package by.torsaro.schedulegrodno.widget;

import android.database.Cursor;

import by.torsaro.schedulegrodno.ui.fragment.Schedule;
import by.torsaro.schedulegrodno.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class WidgetItem {

    /**
     * Header items set only this flag, mStopName and mRouteType; their ids stay 0 and their
     * strings and schedule stay null.
     */
    protected boolean mHeader = false;

    protected int mApiId;

    protected int mRouteId;
    protected String mRouteNumber;
    protected int mRouteType;

    protected int mDirectionId;
    protected String mDirectionName;

    protected int mStopNameId;
    protected String mStopName;

    protected boolean mFavorite;

    protected Schedule mSchedule;


    public int getApiId() {
        return mApiId;
    }

    public String getRouteNumber() {
        return mRouteNumber;
    }

    public int getDirectionId() {
        return mDirectionId;
    }

    public String getDirectionName() {
        return mDirectionName;
    }

    public String getStopName() {
        return mStopName;
    }

    public int getStopNameId() {
        return mStopNameId;
    }

    public int getRouteId() {
        return mRouteId;
    }

    public boolean isFavorite() {
        return mFavorite;
    }

    public static List<WidgetItem> from(Cursor cursor) {
        // The row count is only the starting capacity, since headers make the list longer than the
        // cursor.
        List<WidgetItem> stopItems = new ArrayList<>(cursor.getCount());

        int lastSnId = -1;
        int lastRouteType = -1;

        // Rewinds before the loop so every row is read, whatever position earlier code left the
        // cursor at.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            WidgetItem item = new WidgetItem();

            item.mApiId = CursorUtils.getInt("api_id", cursor);
            item.mRouteId = CursorUtils.getInt("r_id", cursor);
            item.mRouteNumber = CursorUtils.getString("number", cursor);
            item.mRouteType = CursorUtils.getInt("type", cursor);

            item.mDirectionId = CursorUtils.getInt("d_id", cursor);
            item.mDirectionName = CursorUtils.getString("name", cursor);

            item.mStopNameId = CursorUtils.getInt("sn_id", cursor);
            item.mStopName = CursorUtils.getString("stop_name", cursor);

            // Reads the schedule from the same current row as the columns above.
            item.mSchedule = Schedule.from(cursor);
            item.mFavorite = CursorUtils.getBoolean("favorite", cursor);

            // Insert a header row whenever the stop or the route type changes
            if (lastSnId == -1 || lastSnId != item.mStopNameId || lastRouteType != item.mRouteType) {
                lastSnId = item.mStopNameId;
                lastRouteType = item.mRouteType;

                // Rows with (sn_id, type) of (5,0), (5,0), (5,1), (7,1) give header, item, item,
                // header, item, header, item.
                WidgetItem header = new WidgetItem();

                header.mStopName = item.mStopName;
                header.mRouteType = item.mRouteType;
                header.mHeader = true;

                // The header is added before its item so it sits at the top of its group.
                stopItems.add(header);
            }

            stopItems.add(item);
        }

        return stopItems;
    }

}
