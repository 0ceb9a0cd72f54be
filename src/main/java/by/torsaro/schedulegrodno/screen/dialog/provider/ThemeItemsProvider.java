/*
 * Lists the light and dark themes and stores the tapped index under "appearance_theme". After
 * saving, the parent's activity is passed to ViewGroupUtilsApi14.recreate.
 */
package by.torsaro.schedulegrodno.screen.dialog.provider;

import androidx.annotation.Nullable;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.bluelinelabs.conductor.Controller;

public class ThemeItemsProvider extends DialogItemsProvider {

    @Override
    public int title() {
        return R.string.appearance_themes_select;
    }

    @Override
    public int[] items() {
        // Index 0 light, 1 dark; these are the stored values.
        return new int[]{
                R.string.appearance_themes_light,
                R.string.appearance_themes_dark
        };
    }

    @Override
    public void save(int selectedValue, @Nullable Controller parentController) {
        ((PreferencesSettings) Core.instance.settings).edit()
                .putInt("appearance_theme", selectedValue)
                .apply();
        ViewGroupUtilsApi14.recreate(parentController.getActivity());
    }

    @Override
    public int selected() {
        // The checked row comes from the style manager's theme index, not from a direct read of
        // the key written in save.
        return Core.instance.styleManager.theme.getThemeIndex();
    }
}
