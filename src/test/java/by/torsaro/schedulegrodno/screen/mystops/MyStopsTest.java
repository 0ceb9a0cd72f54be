/*
 * Robolectric tests of the my-stops flow from Home's link that check the screens and also read the
 * my_stops, my_stops_binds and bookmarks tables directly. choose, save and create drive the
 * constructor: pick a stop, pick a direction on SelectRoutesController, then enter a name on
 * ConstructorTaskController. names strips time texts from the detail rows, and rows returns the
 * first column of a query as strings.
 */
package by.torsaro.schedulegrodno.screen.mystops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.screen.constructor.ConstructorController;
import by.torsaro.schedulegrodno.screen.constructor.stop.SelectRoutesController;
import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorTaskController;
import by.torsaro.schedulegrodno.screen.globalsearch.BookmarkSearchController;
import by.torsaro.schedulegrodno.screen.main.PhoneMainController;
import by.torsaro.schedulegrodno.screen.mystops.details.MyStopDetailController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * My stops from Home's link: built in the constructor (stops, their routes, a name), shown with
 * their arrivals, renamed, edited and deleted from the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStopsTest {
    /**
     * Starts the local server once, before any test in the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    @Test
    public void aMyStopOfTwoStopsIsBuiltRenamedAndDeletedWithItsBookmarkOnly() {
        MainActivity activity = App.startWithCity();
        App.click(activity.findViewById(R.id.circleLinkMyStops));
        App.click(activity.findViewById(R.id.fabAddMyStop));
        choose(activity, "Дворец спорта", "Дворец спорта — Гродно Азот");
        // Back leaves the route selection for the constructor's stop list, so a second stop can be
        // chosen.
        activity.onBackPressed();
        choose(activity, "Поликлиника", "Девятовка — Ольшанка");
        save(activity, "Дом");
        App.waitFor(() -> App.top(activity) instanceof MyStopsController);
        // Bookmarks of the my-stop (id 1) and of the stop with the same id, from Home's card.
        activity.onBackPressed();
        // Adds a Home bookmark for the my stop "Дом" and one for the station, so the delete below
        // can show which bookmark goes.
        bookmark(activity, "Дом");
        bookmark(activity, "Железнодорожный вокзал");

        App.click(activity.findViewById(R.id.circleLinkMyStops));
        App.waitFor(() -> App.texts(App.top(activity).getView()).contains("Дом"));
        App.click(App.withText(App.top(activity).getView(), "Дом"));
        MyStopDetailController detail = (MyStopDetailController) App.top(activity);
        // Four adapter items here: one per stop and one per chosen direction.
        App.waitFor(() -> detail.displayer.adapter.getItemCount() == 4);
        assertEquals(Arrays.asList("Дворец спорта", "7", "Дворец спорта — Гродно Азот", "Поликлиника", "ул. Горького",
                "15", "Девятовка — Ольшанка"), names(detail));

        menu(detail, R.id.actionRename);
        // The detail has no fabSaveMyStop, so save only fills in the rename screen already on top.
        save(activity, "Работа");
        App.waitFor(() -> App.top(activity) == detail);
        assertEquals("Работа", detail.toolbar.getTitle().toString());
        assertEquals(Arrays.asList("Работа"), rows("SELECT name FROM my_stops"));

        menu(detail, R.id.actionDelete);
        App.waitFor(() -> App.top(activity) instanceof MyStopsController
                && ((MyStopsController) App.top(activity)).viewEmpty.getVisibility() == View.VISIBLE);
        // Deleting removes every bind of the my stop.
        assertEquals(0, rows("SELECT * FROM my_stops_binds").size());
        // Only the station's bookmark, of type 3, remains; the my stop's bookmark has gone.
        assertEquals(Arrays.asList("3"), rows("SELECT type FROM bookmarks"));
    }

    @Test
    public void theConstructorWantsARouteAndAFreeName() {
        MainActivity activity = App.startWithCity();
        App.click(activity.findViewById(R.id.circleLinkMyStops));
        App.click(activity.findViewById(R.id.fabAddMyStop));
        ConstructorController constructor = (ConstructorController) App.top(activity);
        App.click(constructor.fabSave);
        // Saving with no stop chosen leaves the constructor on top.
        assertSame(constructor, App.top(activity));

        choose(activity, "Автовокзал", "Ольшанка — Девятовка");
        // A second tap on the chosen direction unselects it, so back leaves no sticky (chosen)
        // item.
        App.click(App.withText(App.top(activity).getView(), "Ольшанка — Девятовка"));
        activity.onBackPressed();
        App.idle();
        assertEquals(0, constructor.adapter.getStickyCount());

        choose(activity, "Автовокзал", "Ольшанка — Девятовка");
        ConstructorTaskController task = save(activity, "");
        // An empty name is refused with the empty-name error, and the task screen stays open.
        assertEquals(activity.getString(R.string.constructor_name_error_empty), task.textError.getText().toString());
        task.editName.setText("Дом");
        App.click(task.btnOk);
        App.waitFor(() -> App.top(activity) instanceof MyStopsController);

        App.click(activity.findViewById(R.id.fabAddMyStop));
        choose(activity, "Поликлиника", "Девятовка — Ольшанка");
        ConstructorTaskController taken = save(activity, "Дом");
        App.waitFor(() -> taken.textError.length() > 0);
        assertEquals(activity.getString(R.string.constructor_name_error_exist), taken.textError.getText().toString());
        // A second "Дом" is refused with the name-exists error, so the table still has one my
        // stop.
        assertEquals(1, rows("SELECT * FROM my_stops").size());
    }

    @Test
    public void editingAddsARouteAndThePickedTimeShowsOnlyArrivalsStillToCome() {
        MainActivity activity = App.startWithCity();
        MyStopDetailController detail = create(activity, "Автовокзал", "Ольшанка — Девятовка");

        menu(detail, R.id.actionEdit);
        ConstructorController constructor = (ConstructorController) App.top(activity);
        // On edit, the constructor starts with the existing choice as its one sticky item.
        App.waitFor(() -> constructor.adapter.getStickyCount() == 1);
        choose(activity, "Автовокзал", "Девятовка — Ольшанка");
        save(activity, "Дом");
        App.waitFor(() -> App.top(activity) == detail && detail.displayer.adapter.getItemCount() == 3);
        // Both directions of route 15 at the stop are now bound.
        assertEquals(Arrays.asList("201", "202"), rows("SELECT id_direction FROM my_stops_binds ORDER BY id_direction"));

        // Route 15 to Девятовка is at Автовокзал at 12:10, its last trip at 23:10.
        View row = App.withText(detail.recyclerView, "Ольшанка — Девятовка");
        TextView arrive = row.findViewById(R.id.textArriveTime);
        pickTime(detail, 12, 0);
        // From 12:00 the next arrival is the 12:10 trip.
        assertEquals("12:10", arrive.getText().toString());
        pickTime(detail, 23, 59);
        // At 23:59 the last trip has gone, so the time is hidden.
        assertEquals(View.GONE, arrive.getVisibility());
    }

    @Test
    public void aRouteWithoutTripsOnThePickedDayShowsNoArrival() {
        MainActivity activity = App.startWithCity();
        // The clock is set to Saturday 10:30, so the first arrival shown is 11:00.
        App.clock(GoesDay.SATURDAY, 10, 30);
        MyStopDetailController detail = create(activity, "Южный", "Южный — Гродно Азот");
        App.waitFor(() -> App.texts(detail.recyclerView).contains("11:00"));

        // route 20 doesn't run on Sundays
        App.click(detail.dayPiker);
        App.click(App.withText(detail.overlayContainer, "Sunday"));
        // On Sunday the row keeps its stop, route and direction texts but has no times.
        assertEquals(Arrays.asList("Южный", "конечная", "20", "Южный — Гродно Азот"), names(detail));
        assertEquals(View.GONE, App.withText(detail.recyclerView, "Южный — Гродно Азот").findViewById(R.id.textArriveTime).getVisibility());
    }

    /** From Home: a new my stop "Дом" of the stop's direction, opened. */
    private static MyStopDetailController create(MainActivity activity, String stop, String direction) {
        App.click(activity.findViewById(R.id.circleLinkMyStops));
        App.click(activity.findViewById(R.id.fabAddMyStop));
        choose(activity, stop, direction);
        save(activity, "Дом");
        App.waitFor(() -> App.top(activity) instanceof MyStopsController
                && App.texts(App.top(activity).getView()).contains("Дом"));
        App.click(App.withText(App.top(activity).getView(), "Дом"));
        return (MyStopDetailController) App.top(activity);
    }

    /** On the constructor: the stop, then one of its directions. */
    private static void choose(MainActivity activity, String stop, String direction) {
        // Waits for the stop to be listed on the screen on top before tapping it.
        App.waitFor(() -> App.texts(App.top(activity).getView()).contains(stop));
        App.click(App.withText(App.top(activity).getView(), stop));
        // The direction list is loaded after the stop tap, so the test waits for it too.
        App.waitFor(() -> App.top(activity) instanceof SelectRoutesController
                && App.texts(App.top(activity).getView()).contains(direction));
        App.click(App.withText(App.top(activity).getView(), direction));
    }

    /** The save button of the screen on top, then the name and OK. */
    private static ConstructorTaskController save(MainActivity activity, String name) {
        View fab = App.top(activity).getView().findViewById(R.id.fabSaveMyStop);
        // Without the fab, the screen on top is expected to already be the name task.
        if (fab != null) App.click(fab);
        // The cast fails if the screen on top is not the task screen.
        ConstructorTaskController task = (ConstructorTaskController) App.top(activity);
        task.editName.setText(name);
        App.click(task.btnOk);
        return task;
    }

    /** From Home: an empty bookmark, the search, the result. */
    private static void bookmark(MainActivity activity, String name) {
        // The "+" card on Home opens the bookmark search.
        App.click(App.withText(App.top(activity).getView(), "+"));
        BookmarkSearchController search = (BookmarkSearchController) App.top(activity);
        search.editSearch.setText(name);
        App.waitFor(() -> App.texts(search.recyclerView).contains(name));
        App.click(App.withText(search.recyclerView, name));
        // Choosing a result returns to the main screen.
        App.waitFor(() -> App.top(activity) instanceof PhoneMainController);
    }

    private static void menu(MyStopDetailController detail, int id) {
        // Runs the menu item by id, with no overflow popup to open.
        detail.toolbar.getMenu().performIdentifierAction(id, 0);
        App.idle();
    }

    private static void pickTime(MyStopDetailController detail, int hour, int minute) {
        App.click(detail.timePicker);
        // The time picker opens a TimePickerDialog, taken here as the latest dialog.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        // Confirms the time as the positive button would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    /** Stop and route names of the detail's rows. */
    private static List<String> names(MyStopDetailController detail) {
        List<String> names = new ArrayList<>();
        for (String text : App.texts(detail.recyclerView)) {
            // Drops texts that end in a time like "12:10" or contain "min" or a digit before " h";
            // "7" and "конечная" are kept.
            if (!text.matches(".*\\d:\\d\\d|.*min.*|.*\\d h.*")) names.add(text);
        }
        return names;
    }

    private static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        // The cursor closes even if reading fails.
        try (Cursor cursor = DatabaseManager.getDb().query(sql)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        return rows;
    }
}
