/*
 * Robolectric tests of the phone main screen. They cover how the bottom bar switches the section
 * router's root controller and the tab layout's visibility, setting bar items again, the
 * navigation drawer, the sequence of back presses, and the app_start_page preference. The section
 * helper reads backstack entry 0 of the section router. The openDrawer helper taps every
 * ImageButton in the toolbar, then draws until the drawer reports open. The start-page test writes
 * its preference before App.startWithCity.
 */
package by.torsaro.schedulegrodno.screen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.view.GravityCompat;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.screen.home.HomeController;
import by.torsaro.schedulegrodno.screen.routes.pager.RoutesPagerController;
import by.torsaro.schedulegrodno.screen.settings.SettingsController;
import by.torsaro.schedulegrodno.screen.stops.StopsController;
import by.torsaro.schedulegrodno.widget.bottom.BottomBarItem;
import by.torsaro.schedulegrodno.widget.bottom.landscape.LandscapeBottomLayout;

import com.bluelinelabs.conductor.Controller;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    @Test
    public void theBottomBarSwitchesSectionsAndBringsBackAShownOne() {
        MainActivity activity = App.startWithCity();
        PhoneMainController main = (PhoneMainController) App.top(activity);
        assertTrue(section(main) instanceof HomeController);
        // Hidden on Home; the routes section makes it visible.
        assertEquals(View.GONE, main.tabLayout.getVisibility());

        App.click(main.bottomNavigation.getChildAt(1));
        assertTrue(section(main) instanceof StopsController);
        assertTrue(App.texts(main.sectionContainer).contains("All stops"));

        App.click(main.bottomNavigation.getChildAt(2));
        Controller routes = section(main);
        assertTrue(routes instanceof RoutesPagerController);
        assertEquals(View.VISIBLE, main.tabLayout.getVisibility());
        // tapping the shown section again keeps it
        App.click(main.bottomNavigation.getChildAt(2));
        // The same instance, so a repeated tap does not replace the section.
        assertSame(routes, section(main));

        App.click(main.bottomNavigation.getChildAt(0));
        assertTrue(section(main) instanceof HomeController);
        // getSelectedItemPosition returns an Integer that can be null, as the next test shows, so
        // it is compared boxed.
        assertEquals(Integer.valueOf(0), main.bottomNavigation.getSelectedItemPosition());
        assertEquals(View.GONE, main.tabLayout.getVisibility());
        assertTrue(App.texts(main.sectionContainer).contains("Grodno"));
    }

    @Test
    public void itemsSetAgainReplaceTheShownOnesAndABarLaidOutBeforeAnySelectionShowsNone() {
        MainActivity activity = App.startWithCity();
        PhoneMainController main = (PhoneMainController) App.top(activity);
        ArrayList<BottomBarItem> items = main.bottomNavigation.items;
        // Setting the same list again leaves one child per item rather than adding a second set.
        main.bottomNavigation.setItems(items);
        assertEquals(items.size(), main.bottomNavigation.getChildCount());

        LandscapeBottomLayout bar = new LandscapeBottomLayout(activity, null);
        bar.setItems(items);
        // A bar laid out at 100 by 400 with no item ever selected reports a null position.
        bar.layout(0, 0, 100, 400);
        assertEquals(items.size(), bar.getChildCount());
        assertNull(bar.getSelectedItemPosition());
    }

    @Test
    public void theDrawerShowsTheCityAndOpensTheSettings() {
        MainActivity activity = App.startWithCity();
        PhoneMainController main = (PhoneMainController) App.top(activity);
        openDrawer(activity, main);

        assertTrue(App.texts(main.navigation).contains("Grodno"));
        App.click(App.withText(main.navigation, activity.getString(R.string.title_settings)));
        assertTrue(App.top(activity) instanceof SettingsController);

        activity.onBackPressed();
        App.idle();
        assertSame(main, App.top(activity));
    }

    @Test
    public void backClosesTheDrawerThenExitsOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity activity = App.startWithCity();
        PhoneMainController main = (PhoneMainController) App.top(activity);
        ViewGroupUtilsApi14.sPreviousTapTimeMillis = 0;
        openDrawer(activity, main);

        activity.onBackPressed();
        // The first press only closes the drawer and frames are drawn until it is shut; the
        // activity keeps running.
        App.drawUntil(activity, () -> !main.drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        App.idle();
        // The second press shows the exit_propose toast but does not finish.
        assertEquals(activity.getString(R.string.exit_propose), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // the section at its root stays alive
        assertTrue(section(main) instanceof HomeController && section(main).isAttached());

        activity.onBackPressed();
        App.idle();
        // A third press right after the toast finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStartPageSettingPicksTheFirstSection() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("app_start_page", 2).commit();
        MainActivity activity = App.startWithCity();
        PhoneMainController main = (PhoneMainController) App.top(activity);

        assertTrue(section(main) instanceof RoutesPagerController);
        assertEquals(Integer.valueOf(2), main.bottomNavigation.getSelectedItemPosition());
        assertEquals(View.VISIBLE, main.tabLayout.getVisibility());
    }

    private static Controller section(PhoneMainController main) {
        // Entry 0 is the section's root controller, not whatever was pushed over it.
        return main.getChildRouter(main.sectionContainer).getBackstack().get(0).controller();
    }

    private static void openDrawer(MainActivity activity, PhoneMainController main) {
        // The result is discarded; the call is made only for its effect on the toolbar before its
        // children are scanned.
        App.texts(main.toolbar);
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            // Every ImageButton child is clicked; the test does not single out the navigation
            // button.
            if (main.toolbar.getChildAt(i) instanceof ImageButton) App.click(main.toolbar.getChildAt(i));
        }
        App.drawUntil(activity, () -> main.drawer.isDrawerOpen(GravityCompat.START));
    }
}
