/*
 * Persists the home screen position in preferences; it reads as 0 until setHomeScreen stores
 * another value.
 */
package by.torsaro.schedulegrodno.managers;

import by.torsaro.schedulegrodno.utils.PreferencesUtils;

public class HomeScreenManager {

    public static void setHomeScreen(int position) {
        PreferencesUtils.put("sp_home_screen_position", position);
    }

    public static int getHomeScreen() {
        return PreferencesUtils.getInt("sp_home_screen_position", 0);
    }
}
