/*
 * Holds one route direction's schedule at a stop, read from a joined cursor row, and builds the
 * list ScheduleOnMyStopAdapter shows, with header pseudo-items inserted between groups. Header
 * items carry only the stop name, route type and mHeader set to true; every other field keeps its
 * default.
 */
package by.torsaro.schedulegrodno.ui.fragment.mystops.adapters;

import android.database.Cursor;

import by.torsaro.schedulegrodno.ui.fragment.Schedule;
import by.torsaro.schedulegrodno.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleOnMyStopItem {
    protected int mApiId;

    protected int mRouteId;
    protected String mRouteNumber;
    protected int mRouteType;

    protected int mDirectionId;
    protected String mDirectionName;

    protected int mStopNameId;
    protected String mStopName;
    protected Schedule mSchedule;

    protected boolean mFavorite;
    /**
     * True only for header pseudo-items built inside from; the adapter uses it to choose the row
     * layout.
     */
    protected boolean mHeader = false;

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

    public Schedule getSchedule() {
        return mSchedule;
    }

    public int getRouteId() {
        return mRouteId;
    }

    public int getRouteType() {
        return mRouteType;
    }

    public boolean isFavorite() {
        return mFavorite;
    }

    /**
     * A header goes in before a row whenever its stop name id or route type differs from the
     * previous row's, so grouping depends on the cursor's sort order. For example, rows with
     * (sn_id, type) of (4, 1), (4, 1), (4, 2), (9, 2) give header, row, row, header, row, header,
     * row: seven items. Rows for the same stop that are not adjacent get a repeated header.
     */
    public static List<ScheduleOnMyStopItem> from(Cursor cursor) {

        List<ScheduleOnMyStopItem> stopItems = new ArrayList<>(cursor.getCount());

        cursor.moveToPosition(-1);

        // Stop name and route type of the current group; a header is added whenever either changes
        int sNameId = -1;
        int rType = -1;

        while (cursor.moveToNext()) {
            ScheduleOnMyStopItem item = new ScheduleOnMyStopItem();

            item.mApiId = CursorUtils.getInt("api_id", cursor);
            item.mRouteId = CursorUtils.getInt("r_id", cursor);
            item.mRouteNumber = CursorUtils.getString("number", cursor);
            item.mRouteType = CursorUtils.getInt("type", cursor);

            item.mDirectionId = CursorUtils.getInt("d_id", cursor);
            item.mDirectionName = CursorUtils.getString("name", cursor);

            item.mStopNameId = CursorUtils.getInt("sn_id", cursor);
            item.mStopName = CursorUtils.getString("stop_name", cursor);

            // Schedule.from reads the schedule columns from the cursor's current row, so it must
            // run before moveToNext.
            item.mSchedule = Schedule.from(cursor);
            item.mFavorite = CursorUtils.getBoolean("favorite", cursor);

            // The sNameId of -1 forces a header before the first row, since no previous group
            // exists yet.
            if (sNameId == -1 || sNameId != item.mStopNameId
                    || rType != item.mRouteType) {
                sNameId = item.mStopNameId;
                rType = item.mRouteType;
                ScheduleOnMyStopItem header = new ScheduleOnMyStopItem();
                header.mStopName = item.mStopName;
                header.mRouteType = item.mRouteType;
                header.mHeader = true;
                stopItems.add(header);
            }

            stopItems.add(item);
        }

        return stopItems;
    }

}
