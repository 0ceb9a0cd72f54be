/*
 * Holds one row of the stop search query: the stop's id, its name and a flag for each kind of
 * transport. The flags are kept as strings, and SearchAdapter tests them against "1". from turns a
 * whole cursor into a list of these items.
 */
package by.torsaro.schedulegrodno.ui.fragment.search;

import android.database.Cursor;

import by.torsaro.schedulegrodno.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchItem {
    protected int mApiId;
    protected String mName;
    protected String mHaveBus;
    protected String mHaveTroll;
    protected String mHaveTram;

    public int getApiId() {
        return mApiId;
    }

    public void setApiId(int mApiId) {
        this.mApiId = mApiId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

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

    public static List<SearchItem> from(Cursor data) {
        // The list is sized to the cursor's row count, so it does not grow while being filled.
        List<SearchItem> stopItems = new ArrayList<>(data.getCount());
        // Moves the cursor back to before the first row, so every row is read even if the cursor
        // was used before.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            SearchItem item = new SearchItem();
            // The column names must match the aliases in SearchFragment.getSql.
            item.mApiId = CursorUtils.getInt("api_id", data);
            item.mName = CursorUtils.getString("name", data);
            item.mHaveBus = CursorUtils.getString("have_bus", data);
            item.mHaveTroll = CursorUtils.getString("have_troll", data);
            item.mHaveTram = CursorUtils.getString("have_tram", data);
            stopItems.add(item);
        }
        return stopItems;
    }
}
