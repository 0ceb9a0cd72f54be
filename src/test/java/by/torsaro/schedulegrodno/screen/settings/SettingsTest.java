/*
 * Drives the settings screen through the running activity under Robolectric and checks that each
 * choice takes effect. Language and theme choices recreate the activity. The start page and the
 * navigation-bar colour carry over to the next start. A palette pick repaints its transport
 * colour, and the schedule update option is stored and used by a manual check. Every test starts
 * from App.startWithCity and opens Settings from the drawer. After a choice that replaces the
 * activity, which assertNotSame confirms, the test reads the new instance from App.controller.
 * Server.start runs once before all tests of the class.
 */
package by.torsaro.schedulegrodno.screen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.TextView;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.data.style.palette.Palette;
import by.torsaro.schedulegrodno.screen.MainController;
import by.torsaro.schedulegrodno.screen.stops.StopsController;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowViewConfiguration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    /**
     * Picking Russian must recreate the activity. The check reads the top controller of the
     * recreated instance and needs both the translated screen title and the language's own name
     * among its texts. If the check fails, the message prints every text it found.
     */
    @Test
    public void choosingRussianShowsTheSettingsInRussianAfterTheRecreation() {
        MainActivity activity = App.startWithCity();
        App.openFromDrawer(activity, "Settings");
        App.click(activity.findViewById(R.id.settingsItemLanguage));
        App.click(App.withText(activity.findViewById(R.id.listItems), "Russian"));

        // App.controller now holds the activity built by the recreation, which must be a different
        // instance from the one the clicks went to.
        MainActivity recreated = App.controller.get();
        assertNotSame(activity, recreated);
        List<String> texts = App.texts(App.top(recreated).getView());
        assertTrue(texts.toString(), texts.contains("Настройки") && texts.contains("Русский"));
    }

    /**
     * The chosen start page shows at once in its row. On a new App.start, the first entry of the
     * section container's backstack, the page that opened first, must be a StopsController.
     */
    @Test
    public void theChosenStartPageOpensOnTheNextStart() {
        MainActivity activity = App.startWithCity();
        App.openFromDrawer(activity, "Settings");
        App.click(activity.findViewById(R.id.settingsItemStartPage));
        App.click(App.withText(activity.findViewById(R.id.listItems), "Stops"));
        assertEquals("Stops", ((TextView) activity.findViewById(R.id.textStartPageName)).getText().toString());

        MainController main = (MainController) App.top(App.start());
        assertTrue(main.getChildRouter(main.sectionContainer).getBackstack().get(0).controller() instanceof StopsController);
    }

    /**
     * After the Dark theme recreates the activity, the top controller's view background must be
     * the opaque ARGB value 0xFF303030 and the theme row must read Dark.
     */
    @Test
    public void theDarkThemeShowsAfterTheRecreation() {
        MainActivity activity = App.startWithCity();
        App.openFromDrawer(activity, "Settings");
        App.click(activity.findViewById(R.id.settingsItemGroupAppearance));
        App.click(activity.findViewById(R.id.settingsItemThemes));
        App.click(App.withText(activity.findViewById(R.id.listItems), "Dark"));

        MainActivity recreated = App.controller.get();
        assertNotSame(activity, recreated);
        assertEquals(0xFF303030, ((ColorDrawable) App.top(recreated).getView().getBackground()).getColor());
        assertTrue(App.texts(App.top(recreated).getView()).contains("Dark"));
    }

    /**
     * Runs in three phases. Without a permanent menu key, Primary colour and then Dark primary
     * colour each recreate the activity and set the window's navigation bar to the expected ARGB
     * value. With hardware keys, a restart must leave the system colour that was recorded before
     * any choice, and the appearance group must say the option is not available.
     */
    @Test
    public void theNavigationBarTakesThePrimaryColourOrItsDarkerShadeButNotWithHardwareKeys() {
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        MainActivity activity = App.startWithCity();
        // Recorded before any choice, for comparison with the colour after the restart with
        // hardware keys.
        int system = activity.getWindow().getNavigationBarColor();
        App.openFromDrawer(activity, "Settings");
        App.click(activity.findViewById(R.id.settingsItemGroupAppearance));
        App.click(activity.findViewById(R.id.settingsItemNavBar));
        App.click(App.withText(activity.findViewById(R.id.listItems), "Primary colour"));
        // Each choice recreates the activity, so the reference is refreshed from App.controller
        // before reading its window.
        activity = App.controller.get();
        assertEquals(0xFF2196F3, activity.getWindow().getNavigationBarColor());

        // The row is clicked straight on the recreated activity, so the settings screen with the
        // appearance group must come back open after the recreation.
        App.click(activity.findViewById(R.id.settingsItemNavBar));
        App.click(App.withText(activity.findViewById(R.id.listItems), "Dark primary colour"));
        activity = App.controller.get();
        assertEquals(0xFF1A78C2, activity.getWindow().getNavigationBarColor());
        assertTrue(App.texts(App.top(activity).getView()).contains("Dark primary"));

        // The stored choice is still Dark primary colour and only the key flag changes, so after
        // the restart the window must ignore that choice.
        ShadowViewConfiguration.setHasPermanentMenuKey(true);
        activity = App.restart();
        assertEquals(system, activity.getWindow().getNavigationBarColor());
        App.openFromDrawer(activity, "Settings");
        App.click(activity.findViewById(R.id.settingsItemGroupAppearance));
        assertTrue(App.texts(App.top(activity).getView()).contains("Not available with hardware keys"));
    }

    /**
     * The user picks tint p700 in yellow and confirms, which must close the dialog. Yet the stored
     * palette selects p500, the middle shade, with black text on yellow, while the primary palette
     * keeps white text. Paint cache entry 0 must change from its earlier bus colour to the new
     * one.
     */
    @Test
    public void anotherPaletteStartsAtItsMiddleShadeWithReadableTextAndRepaintsItsTransportType() {
        MainActivity activity = App.startWithCity();
        // Entry 0 of the paint cache is read as the bus colour before the change, so the new
        // colour can be shown to differ from it.
        int bus = Core.instance.paintCache.get(0).getColor();
        App.openFromDrawer(activity, "Settings");
        App.click(activity.findViewById(R.id.settingsItemGroupAppearance));
        App.click(activity.findViewById(R.id.settingsItemColorBus));
        App.click(App.withText(activity.findViewById(R.id.listTints), "p700"));
        App.click(App.withText(activity.findViewById(R.id.listColors), "Yellow"));
        App.click(activity.findViewById(R.id.textOk));
        // No textOk view on the current activity means the colour dialog has closed.
        assertNull(App.controller.get().findViewById(R.id.textOk));

        Palette palette = Core.instance.styleManager.busPalette;
        assertEquals("yellow", palette.name);
        assertEquals("p500", palette.selected.name);
        assertEquals(0xFFFFEB3B, palette.selected.color);
        assertEquals(Color.BLACK, palette.selected.textColor);
        assertEquals(Color.WHITE, Core.instance.styleManager.primaryPalette.selected.textColor);
        assertNotEquals(bus, palette.selected.color);
        assertEquals(palette.selected.color, Core.instance.paintCache.get(0).getColor());
    }

    /**
     * The stored schedule version is forced back to '1' so that a check can bring version 2.
     * Choosing 'Only notify' must show in its row and be stored as index 2 under
     * schedule_auto_update_select. Check update must then raise the shown version to 2 and show
     * 'Schedule updated'.
     */
    @Test
    public void onlyNotifyIsStoredForTheWorkerAndCheckingForUpdatesBringsTheNewSchedule() {
        MainActivity activity = App.startWithCity();
        // The statement goes through executeAndTrigger with the versions table name, and the wait
        // below requires the settings screen to show the changed value.
        DatabaseManager.getDb().executeAndTrigger("versions", "UPDATE versions SET value = '1' WHERE name = 'schedule_version'");
        App.click(activity.findViewById(R.id.containerUpdateInfo));
        ScheduleSettingsController settings = (ScheduleSettingsController) App.top(activity);
        // The version text changes asynchronously, so the test polls for it instead of asserting
        // right after the click.
        App.waitFor(() -> "1".contentEquals(settings.scheduleVersion.getText()));

        App.click(activity.findViewById(R.id.settingsScheduleAutoupdateItem));
        App.click(App.withText(activity.findViewById(R.id.listItems), "Only notify"));
        assertEquals("Only notify", settings.autoUpdateStatusText.getText().toString());
        // 0 is the default returned when the key is absent, so reading 2 proves the choice was
        // written to the default preferences.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("schedule_auto_update_select", 0));

        App.click(activity.findViewById(R.id.settingsScheduleItemCheckUpdate));
        App.waitFor(() -> "2".contentEquals(settings.scheduleVersion.getText()));
        App.waitFor(() -> App.texts(activity.getWindow().getDecorView()).contains("Schedule updated"));
    }
}
