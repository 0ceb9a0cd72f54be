/*
 * Configures the color dialog for the accent color. The palette row holds sixteen accent palettes,
 * added one by one by name in a fixed order from red to deep_orange. The style manager's
 * accentPalette is preselected, and switching palettes preselects the tint named "a200". The
 * choice is saved under appearance_accent_palette and appearance_accent_color. onPreferenceSaved
 * is not overridden, so saving only writes the two preferences before the dialog closes and the
 * activity is recreated.
 */
package by.torsaro.schedulegrodno.screen.settings.appearance;

import android.app.Activity;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.Palette;

import java.util.ArrayList;

public class SelectAccentController extends ColorsDialogController {

    @Override
    public String getDefaultColorType() {
        return "a200";
    }
    @Override
    public Palette getDefaultPalette() {
        return Core.instance.styleManager.accentPalette;
    }
    @Override
    public ArrayList<Palette> getPalettes(Activity context) {
        // This order is the order of the palette row. The initial scroll searches the list by name
        // for accentPalette, and stays at position 0 if no name matches.
        ArrayList<Palette> list = new ArrayList<>();
        list.add(ViewGroupUtilsApi14.getAccentPalette("red", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("pink", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("purple", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("deep_purple", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("indigo", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("blue", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("light_blue", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("cyan", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("teal", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("green", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("light_green", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("lime", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("yellow", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("amber", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("orange", context));
        list.add(ViewGroupUtilsApi14.getAccentPalette("deep_orange", context));
        return list;
    }

    @Override
    public String getPaletteSettingsName() {
        // On OK, this key receives palettesAdapter.selectedName and the color key receives
        // tintsAdapter.selectedName.
        return "appearance_accent_palette";
    }

    @Override
    public String getColorSettingsName() {
        return "appearance_accent_color";
    }

    @Override
    public int getDialogTitle() {
        return R.string.appearance_accent_title;
    }
}
