/*
 * Stores the grid view type as an int in preferences; when unset it reads as 1, not CIRCLE (0).
 */
package by.torsaro.schedulegrodno.managers;

import by.torsaro.schedulegrodno.utils.PreferencesUtils;

public class GridViewTypeManager {

    public static void setViewType(int position) {
        PreferencesUtils.put("sp::grid_type_view", position);
    }

    public static int getViewType() {
        return PreferencesUtils.getInt("sp::grid_type_view", 1);
    }

    public static final int CIRCLE = 0;
}
