/*
 * Holds one route, its directions as parallel id and name arrays, and a selected index that list
 * rows use to show and cycle the current direction. fromCursor turns joined rows, one per route
 * and direction pair, into one item per run of equal r_id values. It collects each run's
 * directions in a reused SparseArray and copies them into the item's arrays when the run ends.
 */
package by.torsaro.schedulegrodno.ui.fragment.routes.adapters;

import android.database.Cursor;
import android.util.SparseArray;

import by.torsaro.schedulegrodno.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteItem {
    protected int mRouteId;
    protected String mRouteNumber;

    /**
     * Index i in mDirectionIds and mDirectionNames describes the same direction; both stay null
     * until initDirections or setDirections runs.
     */
    protected int[] mDirectionIds;
    protected String[] mDirectionNames;
    /**
     * Index into both arrays. setSelectedDirection does no range check, so the selected getters
     * throw ArrayIndexOutOfBoundsException when this is out of range.
     */
    protected int mSelectedDirection = 0;

    public RouteItem() {
    }

    public String getSelectedDirectionName() {
        return mDirectionNames[mSelectedDirection];
    }

    public int getSelectedDirectionId() {
        return mDirectionIds[mSelectedDirection];
    }

    public void toggleDirection() {
        // Wraps to the start; with 3 directions, index 2 becomes 0.
        mSelectedDirection = (mSelectedDirection + 1) % mDirectionNames.length;
    }

    public int getSelected() {
        return mSelectedDirection;
    }

    public void setSelectedDirection(int selected) {
        this.mSelectedDirection = selected;
    }

    public boolean hasAlternative() {
        // False when there are no arrays yet or only one direction.
        return mDirectionIds != null && mDirectionIds.length > 1;
    }

    public boolean hasDirections() {
        return mDirectionIds != null && mDirectionIds.length > 1;
    }

    public int getRouteId() {
        return mRouteId;
    }

    public void setRouteId(int routeId) {
        this.mRouteId = routeId;
    }

    public String getRouteNumber() {
        return mRouteNumber;
    }

    public void setRouteNumber(String routeNumber) {
        this.mRouteNumber = routeNumber;
    }

    public void setDirections(SparseArray<String> directions) {
        // SparseArray keeps its keys in ascending order, so directions are stored by id and not by
        // cursor order; d_id 7 followed by d_id 3 becomes ids [3, 7].
        int size = directions.size();
        // Replaces both arrays but leaves mSelectedDirection unchanged.
        initDirections(size);
        for (int i = 0; i < size; i++) {
            putDirection(i, directions.keyAt(i), directions.valueAt(i));
        }
    }

    public void initDirections(int count) {
        mDirectionIds = new int[count];
        mDirectionNames = new String[count];
    }

    public void putDirection(int index, int directionId, String directionName) {
        mDirectionIds[index] = directionId;
        mDirectionNames[index] = directionName;
    }

    public int[] getDirectionIds() {
        return mDirectionIds;
    }

    public String[] getDirectionNames() {
        return mDirectionNames;
    }

    public static List<RouteItem> fromCursor(Cursor cursor) {

        List<RouteItem> items = new ArrayList<>();
        // current starts as a placeholder with route id 0 that is never added to the list; the
        // first row with a different id replaces it.
        RouteItem current = new RouteItem();
        SparseArray<String> directions = new SparseArray<>();
        int routeId;

        // Rewinds to before the first row, so the whole cursor is read whatever its earlier
        // position was.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()){
            // Rows need to arrive grouped by r_id, because each change of id starts a new item; a
            // route whose rows are split apart would produce two items.
            routeId = CursorUtils.getInt("r_id", cursor);
            if (routeId != current.getRouteId()) {
                //switch current to new or create new
                current.setDirections(directions);
                // setDirections has already copied the entries into fresh arrays, so the same
                // SparseArray can be cleared and reused for the next route.
                directions.clear();
                current = new RouteItem();
                items.add(current);

                current.setRouteId(routeId);
                current.setRouteNumber(CursorUtils.getString("number", cursor));

                directions.put(
                        CursorUtils.getInt("d_id", cursor),
                        CursorUtils.getString("name", cursor));
            } else {
                // A repeated d_id within one route overwrites the earlier name.
                directions.put(
                        CursorUtils.getInt("d_id", cursor),
                        CursorUtils.getString("name", cursor));
            }

        }
        // Flushes the directions of the last route. On an empty cursor this only fills the
        // placeholder, and an empty list is returned.
        current.setDirections(directions);

        return items;
    }
}
