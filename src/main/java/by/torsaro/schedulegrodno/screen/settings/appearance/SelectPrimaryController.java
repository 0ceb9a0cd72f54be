/*
 * Configures the color dialog for the primary color. It lists the palettes returned by
 * ViewGroupUtilsApi14.primaryPalettes, preselects primaryPalette, selects the tint "p500" on a
 * palette change, and saves under the appearance_primary_* keys.
 */
package by.torsaro.schedulegrodno.screen.settings.appearance;

import android.app.Activity;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.Palette;

import java.util.ArrayList;

/**
 * onPreferenceSaved is not overridden, so unlike the bus, troll, tram and metro dialogs, saving
 * removes nothing from Core.instance.paintCache.paints.
 */
public class SelectPrimaryController extends ColorsDialogController {

    @Override
    public String getDefaultColorType() {
        return "p500";
    }
    @Override
    public Palette getDefaultPalette() {
        return Core.instance.styleManager.primaryPalette;
    }
    @Override
    public ArrayList<Palette> getPalettes(Activity context) {
        return ViewGroupUtilsApi14.primaryPalettes(context);
    }

    @Override
    public String getPaletteSettingsName() {
        return "appearance_primary_palette";
    }

    @Override
    public String getColorSettingsName() {
        return "appearance_primary_color";
    }

    @Override
    public int getDialogTitle() {
        return R.string.appearance_primary_title;
    }
}
