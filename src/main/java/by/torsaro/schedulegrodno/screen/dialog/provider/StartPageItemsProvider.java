/*
 * Lists three start pages and stores the tapped index under "app_start_page". When the parent is
 * SettingsController, its start page label is refreshed from ViewGroupUtilsApi14.getIndexName
 * after the write.
 */
package by.torsaro.schedulegrodno.screen.dialog.provider;

import androidx.annotation.Nullable;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.settings.SettingsController;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.bluelinelabs.conductor.Controller;

public class StartPageItemsProvider extends DialogItemsProvider {

    @Override
    public int title() {
        return R.string.settings_start_page_select;
    }

    @Override
    public int[] items() {
        // Row positions 0 home, 1 stops, 2 routes are the stored values.
        return new int[]{
                R.string.settings_start_page_home,
                R.string.settings_start_page_stops,
                R.string.settings_start_page_routes
        };
    }

    @Override
    public void save(int selectedValue, @Nullable Controller parentController) {
        ((PreferencesSettings) Core.instance.settings).edit().putInt("app_start_page", selectedValue).apply();

        // The write above runs first, so the label is reset only after the new value is in
        // settings.
        if (parentController instanceof SettingsController) {
            ((SettingsController) parentController).textStartPageName.setText(ViewGroupUtilsApi14.getIndexName());
        }
    }

    @Override
    public int selected() {
        // The current index comes from ViewGroupUtilsApi14.getIndex rather than from a direct read
        // of the key saved above.
        return ViewGroupUtilsApi14.getIndex();
    }
}
