/*
 * Robolectric tests of the route detail screen: the stops of a direction with their times for a
 * picked day and time, the timeline and timetable opened from a row, switching direction, and a
 * reload after a database trigger. open reaches route 7 through the Routes tab grid and its
 * direction choice; row and stops read what the RecyclerView shows.
 */
package by.torsaro.schedulegrodno.screen.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.screen.route.bo.DirectionStopResponse;
import by.torsaro.schedulegrodno.screen.timeline.TimeLineController;
import by.torsaro.schedulegrodno.screen.timetable.TimeTableController;

import com.bluelinelabs.conductor.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RouteDetailsTest {
    /**
     * Starts the local server once, before any test in the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    @Test
    public void theDetailShowsTheStopsWithTheirNextTimesForThePickedDayAndTime() {
        MainActivity activity = App.startWithCity();
        RouteDetailsController detail = open(activity);

        pickDay(detail, "Monday");
        App.click(detail.timePicker);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(16, 5);
        // Clicked through App.click so the confirm is processed before the rows are read.
        App.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // the 16:00 trip has left 5 minutes ago, the 16:10 one doesn't run the full way
        assertEquals(Arrays.asList("Гродно Азот", "5 min", "5 min*", "16:10"), row(detail, "Гродно Азот"));
        assertEquals(Arrays.asList("Скидельская", "2 min", "16:07"), row(detail, "Скидельская"));
        pickDay(detail, "Saturday");
        // On Saturday the trip after the 16:10 one is at 16:20.
        assertEquals(Arrays.asList("Гродно Азот", "5 min", "15 min", "16:20"), row(detail, "Гродно Азот"));

        App.click(App.withText(detail.recyclerView, "16:20"));
        Router overlay = detail.getChildRouter(detail.overlayContainer);
        // A tap on a time puts a TimeLineController first on the overlay router.
        assertTrue(overlay.getBackstack().get(0).controller() instanceof TimeLineController);
        activity.onBackPressed();
        App.idle();
        // Back closes the timeline, leaving the overlay backstack empty.
        assertEquals(0, overlay.getBackstackSize());

        App.click(App.withText(detail.recyclerView, "Скидельская"));
        // A tap on a stop name opens its timetable as the top screen.
        assertTrue(App.top(activity) instanceof TimeTableController);
    }

    @Test
    public void switchingTheDirectionShowsTheOtherDirectionsStopsOnly() {
        MainActivity activity = App.startWithCity();
        RouteDetailsController detail = open(activity);
        App.waitFor(() -> App.texts(detail.recyclerView).size() > 0);

        App.click(detail.toolbar.findViewById(R.id.actionSwitchDirection));
        assertEquals("Дворец спорта — Гродно Азот", detail.textDirectionName.getText().toString());
        App.waitFor(() -> stops(detail).equals(Arrays.asList("Дворец спорта", "Площадь Ленина",
                "Железнодорожный вокзал", "Скидельская", "Гродно Азот")));

        // a schedule change re-runs only the shown direction's query
        List<DirectionStopResponse> responses = new ArrayList<>();
        // Subscribed after the switch, so only emissions from here on are counted.
        detail.loaderSchedule.subject.subscribe(responses::add);
        // Writes and notifies listeners of the directions table, which triggers the reload.
        DatabaseManager.getDb().executeAndTrigger("directions", "UPDATE directions SET active = 1");
        App.waitFor(() -> responses.size() == 2);
        // Real time for any emission not driven by the main looper; the count must still be two
        // afterwards.
        sleep();
        App.idle();
        assertEquals(2, responses.size());
        assertEquals("Дворец спорта", stops(detail).get(0));
    }

    /** Opens route 7 in the direction Гродно Азот — Дворец спорта from the Routes tab's grid. */
    static RouteDetailsController open(MainActivity activity) {
        // Tab index 2 is the Routes tab.
        App.tab(activity, 2);
        App.waitFor(() -> App.texts(activity.findViewById(R.id.viewPager)).contains("7"));
        App.click(App.withText(activity.findViewById(R.id.viewPager), "7"));
        // The route's directions are offered in the activity's overlay container.
        App.click(App.withText(activity.findViewById(R.id.overlayContainer), "Гродно Азот — Дворец спорта"));
        App.waitFor(() -> App.top(activity) instanceof RouteDetailsController);
        return (RouteDetailsController) App.top(activity);
    }

    static void pickDay(RouteDetailsController detail, String day) {
        // The day picker lists the days in the detail's overlay.
        App.click(detail.dayPiker);
        App.click(App.withText(detail.overlayContainer, day));
    }

    static List<String> row(RouteDetailsController detail, String stop) {
        App.waitFor(() -> App.texts(detail.recyclerView).contains(stop));
        // All texts of the row that holds the stop name.
        return App.texts(App.withText(detail.recyclerView, stop));
    }

    /** The stop names shown, in order. */
    static List<String> stops(RouteDetailsController detail) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < detail.recyclerView.getChildCount(); i++) {
            // The first text of each row is its stop name; only rows laid out as children are
            // read.
            names.add(App.texts(detail.recyclerView.getChildAt(i)).get(0));
        }
        return names;
    }

    static void sleep() {
        try {
            // Sleeps in real time, which the looper clock does not cover.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
