/*
 * Turns a cursor of routes at a stop into a flat list for the selection adapter. It inserts a
 * header item before each run of rows that share a transport type, and it marks rows as selected
 * when their id is in the given list.
 */
package by.torsaro.schedulegrodno.ui.fragment.selectschedule.adapters;

import android.database.Cursor;

import by.torsaro.schedulegrodno.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectRouteOnStopItem {


    private boolean header = false;

    public boolean isHeader() {
        return header;
    }

    protected int mId;
    protected String mRouteNumber;
    protected String mDirectionName;
    protected boolean mSelected;

    public int getId() {
        return mId;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void toggleSelected() {
        mSelected = !mSelected;
    }

    private int transportType;

    public int getTransportType() {
        return transportType;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public static List<SelectRouteOnStopItem> from(Cursor cursor, List<Integer> selectedStorage) {
        List<SelectRouteOnStopItem> items = new ArrayList<>(cursor.getCount());

        // Starting at -1 means the first row gets a header unless its own type is -1. Headers
        // follow changes between neighbouring rows, so a cursor ordered 0,0,1,0 yields header 0,
        // two rows, header 1, one row, then a second header 0.
        int type = -1;

        // Rewinds the cursor so the loop reads from the first row, whatever position the cursor
        // was left at.
        cursor.moveToPosition(-1);

        while (cursor.moveToNext()) {
            SelectRouteOnStopItem item = new SelectRouteOnStopItem();
            item.mId = CursorUtils.getInt("api_id", cursor);
            item.mRouteNumber = CursorUtils.getString("number", cursor);
            item.transportType = CursorUtils.getInt("type", cursor);
            item.mDirectionName = CursorUtils.getString("name", cursor);
            item.mSelected = selectedStorage.contains(item.mId);


            // insert a header item whenever the transport type changes
            if (type != item.transportType) {
                type = item.transportType;
                SelectRouteOnStopItem header = new SelectRouteOnStopItem();
                header.header = true;
                header.transportType = item.transportType;
                items.add(header);
            }

            items.add(item);
        }

        return items;
    }
}
