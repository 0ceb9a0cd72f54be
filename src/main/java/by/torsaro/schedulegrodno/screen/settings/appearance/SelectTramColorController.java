/*
 * Configures the color dialog for the tram color. It lists the palettes returned by
 * ViewGroupUtilsApi14.primaryPalettes and preselects tramPalette. Switching palettes selects the
 * tint "p500". The choice is saved under the appearance_tram_palette and appearance_tram_color
 * keys.
 */
package by.torsaro.schedulegrodno.screen.settings.appearance;

import android.app.Activity;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.Palette;

import java.util.ArrayList;

public class SelectTramColorController extends ColorsDialogController {

    @Override
    public String getDefaultColorType() {
        return "p500";
    }
    @Override
    public Palette getDefaultPalette() {
        return Core.instance.styleManager.tramPalette;
    }
    @Override
    public ArrayList<Palette> getPalettes(Activity context) {
        return ViewGroupUtilsApi14.primaryPalettes(context);
    }

    @Override
    public String getPaletteSettingsName() {
        return "appearance_tram_palette";
    }

    @Override
    public String getColorSettingsName() {
        return "appearance_tram_color";
    }

    @Override
    public int getDialogTitle() {
        return R.string.appearance_tram_title;
    }

    @Override
    public void onPreferenceSaved() {
        // Runs after both preferences are written and before the activity is recreated, and
        // removes entry 2 from the paint cache; the bus, troll and metro dialogs remove 0, 1 and
        // 3.
        Core.instance.paintCache.paints.remove(2);
    }
}
