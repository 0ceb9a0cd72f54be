/*
 * Model for one row of the all-stops list: API id, name, and one string flag for each of bus,
 * trolleybus and tram service. from builds the list from a cursor, one item per row. The position
 * flags and index letter stay unset until AllStopsAdapter.setItems fills them in.
 */
package by.torsaro.schedulegrodno.ui.fragment.stops.adapters;

import android.database.Cursor;

import by.torsaro.schedulegrodno.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class StopItem {

    protected int mApiId;
    protected String mName;
    /**
     * AllStopsAdapter treats the service as present only when its flag equals "1".
     */
    protected String mHaveBus;
    protected String mHaveTroll;
    protected String mHaveTram;

    /**
     * Set by AllStopsAdapter.setItems on the first and last stop of each letter group. Only
     * mFirstPosition is read while binding.
     */
    protected boolean mFirstPosition = false;
    protected boolean mLastPosition = false;
    /**
     * The upper-cased first letter of the name, or '#' for a leading digit.
     */
    protected String mIndex;

    public int getApiId() {
        return mApiId;
    }

    public void setApiId(int apiId) { this.mApiId = apiId; }

    public String getName() {
        return mName;
    }

    public String getIndex() {
        return mIndex;
    }

    public boolean isFirstPosition() {
        return mFirstPosition;
    }

    public boolean isLastPosition() {
        return mLastPosition;
    }

    public void setName(String name) { this.mName = name; }

    public String isHaveBus() {
        return mHaveBus;
    }

    public void setHaveBus(String mHaveBus) {
        this.mHaveBus = mHaveBus;
    }

    public String isHaveTroll() {
        return mHaveTroll;
    }

    public void setHaveTroll(String mHaveTroll) {
        this.mHaveTroll = mHaveTroll;
    }

    public String isHaveTram() {
        return mHaveTram;
    }

    public void setHaveTram(String mHaveTram) {
        this.mHaveTram = mHaveTram;
    }

    public static List<StopItem> from(Cursor cursor) {
        List<StopItem> stopItems = new ArrayList<>(cursor.getCount());
        StopItem item;
        // Rewinds the cursor before its first row so every row is read, whatever position it was
        // left at.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            item = new StopItem();
            item.mApiId = CursorUtils.getInt("api_id", cursor);
            item.mName = CursorUtils.getString("name", cursor);
            item.mHaveBus = CursorUtils.getString("have_bus", cursor);
            item.mHaveTroll = CursorUtils.getString("have_troll", cursor);
            item.mHaveTram = CursorUtils.getString("have_tram", cursor);
            stopItems.add(item);
        }

        return stopItems;
    }

}
