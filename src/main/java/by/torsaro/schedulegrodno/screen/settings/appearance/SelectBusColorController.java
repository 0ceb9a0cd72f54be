/*
 * Configures the color dialog for the bus color. It lists the palettes returned by
 * ViewGroupUtilsApi14.primaryPalettes and preselects busPalette. Switching palettes selects the
 * tint "p500". The choice is saved under the appearance_bus_palette and appearance_bus_color keys.
 */
package by.torsaro.schedulegrodno.screen.settings.appearance;

import android.app.Activity;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.Palette;

import java.util.ArrayList;

public class SelectBusColorController extends ColorsDialogController {

    @Override
    public String getDefaultColorType() {
        return "p500";
    }
    @Override
    public Palette getDefaultPalette() {
        return Core.instance.styleManager.busPalette;
    }
    @Override
    public ArrayList<Palette> getPalettes(Activity context) {
        return ViewGroupUtilsApi14.primaryPalettes(context);
    }

    @Override
    public String getPaletteSettingsName() {
        return "appearance_bus_palette";
    }

    @Override
    public String getColorSettingsName() {
        return "appearance_bus_color";
    }

    @Override
    public int getDialogTitle() {
        return R.string.appearance_bus_title;
    }

    @Override
    public void onPreferenceSaved() {
        // Runs after both preferences are written and before the activity is recreated, and
        // removes entry 0 from the paint cache. The troll, tram and metro dialogs remove entries
        // 1, 2 and 3 instead.
        Core.instance.paintCache.paints.remove(0);
    }
}
