/*
 * Robolectric tests of the Home section. One test taps each link text, waits for the expected
 * controller type on top, goes back, and checks that the same main controller is on top again. The
 * other inserts schedule_update_available into versions and waits for the update line's text to
 * change with no tap. The open helper keeps that order of tap, wait, back and check, so each link
 * is tapped from the main screen.
 */
package by.torsaro.schedulegrodno.screen.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.screen.city.CityController;
import by.torsaro.schedulegrodno.screen.favorite.FavoriteStopsController;
import by.torsaro.schedulegrodno.screen.main.PhoneMainController;
import by.torsaro.schedulegrodno.screen.maphover.MapHoverController;
import by.torsaro.schedulegrodno.screen.mystops.MyStopsController;
import by.torsaro.schedulegrodno.screen.settings.ScheduleSettingsController;
import by.torsaro.schedulegrodno.screen.stops.nearby.NearbyStopsController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    @Test
    public void homeLinksOpenTheirScreens() {
        MainActivity activity = App.startWithCity();
        PhoneMainController main = (PhoneMainController) App.top(activity);

        open(activity, main, "Map", MapHoverController.class);
        open(activity, main, "Nearby", NearbyStopsController.class);
        open(activity, main, "Favourites", FavoriteStopsController.class);
        open(activity, main, "My stops", MyStopsController.class);
        open(activity, main, "Schedule is up to date", ScheduleSettingsController.class);
        open(activity, main, "Grodno", CityController.class);
    }

    @Test
    public void theUpdateLineFollowsTheVersionsTable() {
        MainActivity activity = App.startWithCity();
        PhoneMainController main = (PhoneMainController) App.top(activity);
        ContentValues cv = new ContentValues();
        cv.put("name", "schedule_update_available");
        cv.put("value", "1");
        // CONFLICT_REPLACE overwrites a row that clashes on a unique constraint instead of failing
        // the insert.
        DatabaseManager.getDb().insert("versions", SQLiteDatabase.CONFLICT_REPLACE, cv);

        // The text changes without any tap, so the test waits for it; afterwards the old text must
        // be gone.
        App.waitFor(() -> App.texts(main.sectionContainer).contains("Schedule update available"));
        assertFalse(App.texts(main.sectionContainer).contains("Schedule is up to date"));
    }

    private static void open(MainActivity activity, PhoneMainController main, String link, Class<?> screen) {
        App.click(App.withText(main.sectionContainer, link));
        // Matches subclasses as well, through isInstance on the class passed in.
        App.waitFor(() -> screen.isInstance(App.top(activity)));
        activity.onBackPressed();
        App.idle();
        // Back must return to the same main controller instance, not a recreated one.
        assertSame(main, App.top(activity));
    }
}
