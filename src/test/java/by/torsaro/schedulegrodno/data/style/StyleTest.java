/*
 * Starts the app through App and reads the StyleManager held by Core afterwards. The first test
 * checks which background the stored theme setting gives, across a restart. The second checks the
 * palette and shade each colour role gets when nothing is stored.
 */
package by.torsaro.schedulegrodno.data.style;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.Palette;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What MainActivity sets up from the appearance settings when it starts. */
@RunWith(RobolectricTestRunner.class)
public class StyleTest {
    @Test
    public void appearanceThemeChoosesTheLightOrTheDarkTheme() {
        // A fresh start, with no appearance_theme stored, gives the light background 0xFFFAFAFA.
        App.start();
        assertEquals(0xFFFAFAFA, Core.instance.styleManager.colors.colorBackground);

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("appearance_theme", 1).commit();
        // commit writes synchronously, so the settings are saved before the rebuilt MainActivity
        // reads them, and the value 1 must give the dark 0xFF303030.
        App.restart();
        assertEquals(0xFF303030, Core.instance.styleManager.colors.colorBackground);
    }

    @Test
    public void withoutSettingsThePalettesAreTheDefaults() {
        // App.start returns the running MainActivity, used here as the Context that resolves
        // colour resources.
        Context context = App.start();
        StyleManager style = Core.instance.styleManager;

        assertSelected(context, style.primaryPalette, "blue", "p500", R.color.blue_500);
        assertSelected(context, style.accentPalette, "orange", "a200", R.color.orange_a200);
        assertSelected(context, style.busPalette, "green", "p500", R.color.green_500);
        assertSelected(context, style.tramPalette, "red", "p500", R.color.red_500);
        assertSelected(context, style.trollPalette, "indigo", "p500", R.color.indigo_500);
        assertSelected(context, style.metroPalette, "brown", "p500", R.color.brown_500);
    }

    /**
     * Checks the palette's name and its selected shade's name. It also checks that the shade's
     * colour equals the resource colour as the context resolves it.
     */
    private static void assertSelected(Context context, Palette palette, String name, String shade, int color) {
        assertEquals(name, palette.name);
        assertEquals(shade, palette.selected.name);
        assertEquals(context.getColor(color), palette.selected.color);
    }
}
