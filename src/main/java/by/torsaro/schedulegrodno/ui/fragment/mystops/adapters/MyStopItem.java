/*
 * Turns rows of a my_stops query into plain objects holding the group's _id and name, which
 * MyStopsAdapter displays.
 */
package by.torsaro.schedulegrodno.ui.fragment.mystops.adapters;

import android.database.Cursor;

import by.torsaro.schedulegrodno.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class MyStopItem {
    protected int mId;
    protected String mName;

    public static List<MyStopItem> from(Cursor cursor) {
        List<MyStopItem> items = new ArrayList<>(cursor.getCount());
        // Rewinding to before the first row makes the loop read every row even if the cursor was
        // already moved; an empty cursor yields an empty list.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            MyStopItem item = new MyStopItem();
            item.mId = CursorUtils.getInt("_id", cursor);
            item.mName = CursorUtils.getString("name", cursor);
            items.add(item);
        }
        return items;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
