/*
 * Lists three navigation-bar colour choices and stores the tapped index under
 * "settings_nav_bar_colored". After saving, the parent's activity is passed to
 * ViewGroupUtilsApi14.recreate.
 */
package by.torsaro.schedulegrodno.screen.dialog.provider;

import androidx.annotation.Nullable;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.bluelinelabs.conductor.Controller;

public class NavBarItemsProvider extends DialogItemsProvider {

    @Override
    public int title() {
        return R.string.appearance_nav_title;
    }

    @Override
    public int[] items() {
        // Positions 0 to 2 are the stored values; 0 is also the fallback read in selected.
        return new int[]{
                R.string.appearance_nav_default,
                R.string.appearance_nav_primary_item,
                R.string.appearance_nav_primary_dark_item,
        };
    }

    @Override
    public void save(int selectedValue, @Nullable Controller parentController) {
        ((PreferencesSettings) Core.instance.settings).edit()
                .putInt("settings_nav_bar_colored", selectedValue)
                .apply();
        ViewGroupUtilsApi14.recreate(parentController.getActivity());
    }

    @Override
    public int selected() {
        // Reads the same key save writes, so the checked row always matches the last saved index,
        // or 0 when none exists.
        return ((PreferencesSettings) Core.instance.settings).preferences()
                .getInt("settings_nav_bar_colored", 0);
    }
}
