/*
 * Robolectric tests of the main screen's bookmark slots, run against a local test server. Each
 * test fills slots by tapping one, typing a query in the bookmark search and tapping a result. It
 * then checks the slot's text, the bookmarks table and the screen that a filled slot opens. The
 * pick helper drives the search and returns only once the main controller is back on top showing
 * the result. The slots helper finds listBookmarks inside the section container, and value reads
 * column 0 of a query's first row.
 */
package by.torsaro.schedulegrodno.screen.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.screen.globalsearch.BookmarkSearchController;
import by.torsaro.schedulegrodno.screen.main.PhoneMainController;
import by.torsaro.schedulegrodno.screen.mystops.details.MyStopDetailController;
import by.torsaro.schedulegrodno.screen.route.RouteDetailsController;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    /**
     * Runs once, before every test of the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    @Test
    public void anEmptySlotIsFilledThroughTheSearchAndOpensItsStop() {
        MainActivity activity = App.startWithCity();
        PhoneMainController main = (PhoneMainController) App.top(activity);
        List<String> before = App.texts(main.sectionContainer);
        // Eight '+' labels before anything is picked; the delete test waits until the count is
        // back to eight.
        assertEquals(8, Collections.frequency(before, "+"));

        // The third child of listBookmarks; the position stored for it below is the same index, 2.
        App.click(slots(main).getChildAt(2));
        pick(activity, main, "вокзал", "Железнодорожный вокзал");

        assertEquals("Железнодорожный вокзал", App.texts(slots(main).getChildAt(2)).get(0));
        // The row is looked up by type 3 and id_entity 1, and its position must equal the slot
        // index that was tapped.
        assertEquals(2, value("SELECT position FROM bookmarks WHERE type = 3 AND id_entity = 1"));

        App.click(App.withText(main.sectionContainer, "Железнодорожный вокзал"));
        assertTrue(App.top(activity) instanceof StopDetailController);
    }

    @Test
    public void routeAndMyStopBookmarksOpenTheirScreens() {
        MainActivity activity = App.startWithCity();
        PhoneMainController main = (PhoneMainController) App.top(activity);
        ContentValues myStop = new ContentValues();
        myStop.put("name", "Дом");
        // Inserted straight into my_stops with conflict algorithm 0, so the bookmark search has a
        // my stop to find under 'дом'.
        DatabaseManager.getDb().insert("my_stops", 0, myStop);

        App.click(slots(main).getChildAt(0));
        pick(activity, main, "15", "Девятовка — Ольшанка");
        App.click(slots(main).getChildAt(1));
        pick(activity, main, "дом", "Дом");

        App.click(App.withText(main.sectionContainer, "Девятовка — Ольшанка"));
        assertTrue(App.top(activity) instanceof RouteDetailsController);
        // Back returns to the main screen before the second bookmark is tapped.
        activity.onBackPressed();
        App.idle();
        App.click(App.withText(main.sectionContainer, "Дом"));
        assertTrue(App.top(activity) instanceof MyStopDetailController);
    }

    @Test
    public void theLongPressMenuReplacesOrDeletesABookmark() {
        MainActivity activity = App.startWithCity();
        PhoneMainController main = (PhoneMainController) App.top(activity);
        App.click(slots(main).getChildAt(0));
        pick(activity, main, "вокзал", "Автовокзал");

        // an empty slot has no menu
        App.longClick(slots(main).getChildAt(1));
        // A backstack size of 0 on the overlay router means the long press pushed no menu.
        assertEquals(0, main.getOverlayRouter().getBackstackSize());

        App.longClick(App.withText(main.sectionContainer, "Автовокзал"));
        App.click(App.withText(main.overlayContainer, "Replace bookmark"));
        pick(activity, main, "ольш", "Ольшанка");
        assertEquals("Ольшанка", App.texts(slots(main).getChildAt(0)).get(0));
        // Replacing reuses the slot's row, so the count stays 1 instead of becoming 2.
        assertEquals(1, value("SELECT count(*) FROM bookmarks"));
        assertEquals(0, main.getOverlayRouter().getBackstackSize());

        App.longClick(App.withText(main.sectionContainer, "Ольшанка"));
        App.click(App.withText(main.overlayContainer, "Delete bookmark"));
        // The test waits until all eight '+' slots show again before checking that the table is
        // empty.
        App.waitFor(() -> Collections.frequency(App.texts(main.sectionContainer), "+") == 8);
        assertEquals(0, value("SELECT count(*) FROM bookmarks"));
        assertEquals(0, main.getOverlayRouter().getBackstackSize());
    }

    private static ViewGroup slots(PhoneMainController main) {
        // The result of App.texts is discarded; the call is made only for its effect on the
        // container before the lookup.
        App.texts(main.sectionContainer);
        return main.sectionContainer.findViewById(R.id.listBookmarks);
    }

    /** In the bookmark search that is shown, types the query and taps the result with the given text. */
    private static void pick(MainActivity activity, PhoneMainController main, String query, String result) {
        BookmarkSearchController search = (BookmarkSearchController) App.top(activity);
        search.editSearch.setText(query);
        // Tapping a result must wait until the results list is visible.
        App.waitFor(() -> search.recyclerView.getVisibility() == View.VISIBLE);
        App.click(App.withText(search.recyclerView, result));
        // Both conditions are required, so callers can read the slot's new text right away.
        App.waitFor(() -> App.top(activity) == main && App.texts(main.sectionContainer).contains(result));
    }

    private static int value(String sql) {
        try (Cursor c = DatabaseManager.getDb().query(sql)) {
            // Assumes the query returns at least one row. The try block closes the cursor.
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
