/*
 * Keeps the grid's items-per-row count in a static field backed by preferences, with the default
 * and the allowed values read from app resources.
 */
package by.torsaro.schedulegrodno.managers;

import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.utils.PreferencesUtils;

public class GridRowManager {

    private static int rowItemCount;

    public static void setRowItemCount(int rowItemCount) {
        GridRowManager.rowItemCount = rowItemCount;

        PreferencesUtils.put("sp::row_item_count", rowItemCount);
    }

    public static int getRowItemCount() {
        // Zero marks the cache as unloaded, so the first call reads preferences and falls back to
        // the resource default.
        if (rowItemCount == 0) {
            rowItemCount = PreferencesUtils.getInt("sp::row_item_count", getDefaultItemCount());
        }
        return rowItemCount;
    }

    public static int getDefaultItemCount() {
        return GoesApplication.getAppContext().getResources().getInteger(R.integer.item_count_default);
    }

    public static int[] getPossibleItemCount() {
        return GoesApplication.getAppContext().getResources().getIntArray(R.array.item_counts);
    }
}
