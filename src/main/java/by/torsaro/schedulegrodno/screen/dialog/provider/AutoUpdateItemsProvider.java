/*
 * Lists the three auto-update choices and persists the tapped index under
 * "schedule_auto_update_select". The stored int is the row position, so the item order below
 * defines what each saved value means.
 */
package by.torsaro.schedulegrodno.screen.dialog.provider;

import androidx.annotation.Nullable;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.settings.ScheduleSettingsController;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.bluelinelabs.conductor.Controller;

public class AutoUpdateItemsProvider extends DialogItemsProvider {

    @Override
    public int title() {
        return R.string.settings_schedule_autoupdate_select;
    }

    @Override
    public int[] items() {
        // Order is stored meaning: 0 enabled, 1 Wi-Fi only, 2 disabled.
        return new int[]{
                R.string.settings_schedule_autoupdate_enabled,
                R.string.settings_schedule_autoupdate_only_wifi,
                R.string.settings_schedule_autoupdate_disabled
        };
    }

    @Override
    public void save(int selectedValue, @Nullable Controller parentController) {
        ((PreferencesSettings) Core.instance.settings)
                .edit().putInt("schedule_auto_update_select", selectedValue)
                .apply();

        // Only a ScheduleSettingsController parent is told about the new status; any other parent
        // gets only the stored preference.
        if (parentController instanceof ScheduleSettingsController) {
            ((ScheduleSettingsController) parentController).setAutoUpdateStatus(selectedValue);
        }
    }

    @Override
    public int selected() {
        // With nothing stored yet, 0 selects the first row.
        return ((PreferencesSettings) Core.instance.settings).preferences()
                .getInt("schedule_auto_update_select", 0);
    }
}
