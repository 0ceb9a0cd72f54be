/*
 * Turns the stored bottom-bar background choice into four colors that other code reads from the
 * public fields. init reads the choice through getBackgroundColorType, takes colors from the style
 * manager's palettes or themed colors, and caches them, so it must run after those palettes are
 * assigned and again whenever the choice changes. getBackgroundColorName maps the same choice to a
 * string resource for display.
 */
package by.torsaro.schedulegrodno.data.style;

import android.content.SharedPreferences;

import androidx.core.graphics.ColorUtils;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.Palette;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

public class BottomBarHelper {

    public int backgroundColor;
    public int colorActive;
    public int colorInactive;
    public int rippleColor;

    public void init() {
        int bgType = getBackgroundColorType();
        ThemedColors colors = Core.instance.styleManager.colors;
        Palette palette;
        int bg, active, inactive;

        // Only types 0 and 1 read this palette; with the stored default of 1, the accent palette
        // is used.
        if (bgType == 0) {
            palette = Core.instance.styleManager.primaryPalette;
        } else {
            palette = Core.instance.styleManager.accentPalette;
        }

        switch (bgType) {
            case 0:
            case 1: {
                bg = palette.selected.color;
                active = palette.selected.textColor;
                // Alpha 150 of 255 leaves inactive items at about 59% of the active color's
                // opacity.
                inactive = ColorUtils.setAlphaComponent(active, 150);
                break;
            }
            case 2: {
                bg = colors.colorBackground;
                active = colors.colorTextPrimary;
                inactive = ColorUtils.setAlphaComponent(colors.colorTextHint, 125);
                break;
            }
            // Any unknown stored type leaves all three colors at 0, which is fully transparent.
            default: {
                bg = 0;
                active = 0;
                inactive = 0;
                break;
            }
        }

        backgroundColor = bg;
        colorActive = active;
        colorInactive = inactive;
        // The ripple color does not depend on the background type.
        rippleColor = colors.colorTextHint;
    }

    public int getBackgroundColorName() {
        int bgName;

        switch (getBackgroundColorType()) {
            case 0: {
                bgName = R.string.appearance_bottom_bar_bg_primary_selected;
                break;
            }
            case 1: {
                bgName = R.string.appearance_bottom_bar_bg_accent_selected;
                break;
            }
            case 2: {
                bgName = R.string.appearance_bottom_bar_bg_theme_selected;
                break;
            }
            default: {
                bgName = 2;
                break;
            }
        }

        return bgName;
    }

    /**
     * Reads preferences on each call and returns 1 when nothing is stored.
     */
    public int getBackgroundColorType() {
        SharedPreferences preferences = ((PreferencesSettings) Core.instance.settings).preferences();
        return preferences.getInt("settings_bottom_bar_bg_type", 1);
    }

}
