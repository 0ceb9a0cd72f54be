/*
 * Lists three bottom-bar background choices and stores the tapped index under
 * "settings_bottom_bar_bg_type". After saving, the style manager's BottomBarHelper is
 * re-initialised and the appearance screen's label, when that screen is the parent, is refreshed
 * from it.
 */
package by.torsaro.schedulegrodno.screen.dialog.provider;

import androidx.annotation.Nullable;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.BottomBarHelper;
import by.torsaro.schedulegrodno.screen.settings.AppearanceSettingsController;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.bluelinelabs.conductor.Controller;

public class BottomBarBackgroundProvider extends DialogItemsProvider {

    @Override
    public int title() {
        return R.string.appearance_bottom_bar_bg_select;
    }

    @Override
    public int[] items() {
        // Row positions 0 to 2 are the values stored as the background type.
        return new int[]{
                R.string.appearance_bottom_bar_bg_primary,
                R.string.appearance_bottom_bar_bg_accent,
                R.string.appearance_bottom_bar_bg_theme
        };
    }

    @Override
    public void save(int selectedValue, @Nullable Controller parentController) {
        final Core core = Core.instance;
        final BottomBarHelper helper = core.styleManager.bottomBar;

        ((PreferencesSettings) core.settings).edit().putInt("settings_bottom_bar_bg_type", selectedValue)
                .apply();
        // init runs after the preference is written and before the label is read, so
        // getBackgroundColorName reports the new choice.
        helper.init();

        if (parentController instanceof AppearanceSettingsController) {
            ((AppearanceSettingsController) parentController).textBottomBarBg
                    .setText(Core.instance.styleManager.bottomBar.getBackgroundColorName());
        }
    }

    @Override
    public int selected() {
        // The helper supplies the current type rather than the preference being read here, so the
        // checked row matches the value used by init.
        return Core.instance.styleManager.bottomBar.getBackgroundColorType();
    }
}
