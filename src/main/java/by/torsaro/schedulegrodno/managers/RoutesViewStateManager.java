package by.torsaro.schedulegrodno.managers;

import android.content.SharedPreferences;

import by.torsaro.schedulegrodno.utils.PreferencesUtils;

public class RoutesViewStateManager {

    public static final int VIEW_STATE_LIST = 0;
    public static final int VIEW_STATE_GRID = 1;


    public static void saveState(int viewState) {
        PreferencesUtils.put("sp_routes_view_state", viewState);
    }

    public static int getState() {
        return PreferencesUtils.getInt("sp_routes_view_state", getDefaultState());
    }

    /**
     * Any value other than VIEW_STATE_LIST becomes VIEW_STATE_LIST. With nothing stored, the
     * default GRID flips to LIST. The new state is returned.
     */
    public static int toggleState() {
        SharedPreferences sp = PreferencesUtils.getPreferences();

        int currentState = sp.getInt("sp_routes_view_state", getDefaultState());

        int newState = currentState == VIEW_STATE_LIST
                ? VIEW_STATE_GRID
                : VIEW_STATE_LIST;

        sp.edit().putInt("sp_routes_view_state", newState).apply();

        return newState;
    }

    private static int getDefaultState() {
        return VIEW_STATE_GRID;
    }
}
