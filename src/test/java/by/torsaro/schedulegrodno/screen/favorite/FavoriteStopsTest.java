/*
 * The tests walk the UI. openStop reaches a stop detail through the Stops tab. star opens the
 * favourite filter overlay from the detail's toolbar. openFavourite backs out to Home and opens
 * the favourite through its Favourites link. The directions a favourite shows are read from its
 * displayer's response, and the saved filter is read from the comma-separated filter column of
 * favorite_stops. The ids 401 and 402 match the rows "Гродно Азот — Дворец спорта" and "Дворец
 * спорта — Гродно Азот".
 */
package by.torsaro.schedulegrodno.screen.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.screen.favorite.detail.FavoriteDetailController;
import by.torsaro.schedulegrodno.screen.favorite.filter.FavoriteFilterController;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.screen.stop.bo.RouteOnStopVM;

import com.bluelinelabs.conductor.Router;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Favourite stops: starred on a stop detail through the filter overlay, listed from Home's link,
 * shown without the filtered-out directions, filter edited and the star taken off again.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteStopsTest {
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    @Test
    public void aStopStarredWithAFilterShowsOnlyTheKeptRoutesInFavourites() {
        MainActivity activity = App.startWithCity();
        StopDetailController stop = openStop(activity, "Дворец спорта");
        FavoriteFilterController filter = star(stop);
        // Tapping a checked row unchecks it, so 401 and 402 drop out of the six directions the
        // stop has.
        App.click(App.withText(filter.getView(), "Гродно Азот — Дворец спорта"));
        App.click(App.withText(filter.getView(), "Дворец спорта — Гродно Азот"));
        App.click(App.withText(filter.getView(), "OK"));
        // The filter has closed after OK once the overlay router has no root controller.
        App.waitFor(() -> !stop.getChildRouter(stop.overlayContainer).hasRootController());

        FavoriteDetailController favourite = openFavourite(activity, "Дворец спорта");
        assertEquals(set(101, 102, 201, 202), directions(favourite));
        assertFalse(App.texts(favourite.getView()).contains("Гродно Азот — Дворец спорта"));
    }

    @Test
    public void theFilterOfAFavouriteIsEditedWithCheckAllAndTheStarIsTakenOff() {
        MainActivity activity = App.startWithCity();
        // The clock is fixed at Monday 10:00 before the stop opens; the 10:07 time checked later
        // depends on it.
        App.clock(GoesDay.MONDAY, 10, 0);
        StopDetailController stop = openStop(activity, "Дворец спорта");
        // Confirming without touching any row keeps all six directions.
        App.click(App.withText(star(stop).getView(), "OK"));
        App.waitFor(() -> !stop.getChildRouter(stop.overlayContainer).hasRootController());
        FavoriteDetailController favourite = openFavourite(activity, "Дворец спорта");
        assertEquals(set(101, 102, 201, 202, 401, 402), directions(favourite));

        favourite.toolbar.getMenu().performIdentifierAction(R.id.actionEditFilter, 0);
        FavoriteFilterController filter = overlay(favourite);
        // The filter reopens with select-all checked because nothing is filtered out; btnCheckAll
        // clears it, so the next tap keeps only one row.
        assertTrue(filter.checkboxSelectAll.isChecked());
        App.click(filter.getView().findViewById(R.id.btnCheckAll));
        assertFalse(filter.checkboxSelectAll.isChecked());
        App.click(App.withText(filter.getView(), "Дворец спорта — Гродно Азот"));
        App.click(App.withText(filter.getView(), "OK"));
        App.waitFor(() -> !favourite.getChildRouter(favourite.overlayContainer).hasRootController());
        // The column stores the unchecked directions: five ids are left out, so only 402 is shown.
        assertEquals(set(101, 102, 201, 202, 401), saved("SELECT filter FROM favorite_stops WHERE id = 5"));
        assertEquals(set(402), directions(favourite));

        // another single direction shows its own times: route 7 from Гродно Азот is here at 10:07
        favourite.toolbar.getMenu().performIdentifierAction(R.id.actionEditFilter, 0);
        FavoriteFilterController other = overlay(favourite);
        // Tapping 402 unchecks it and tapping 401 checks it, leaving 401 as the only shown
        // direction.
        App.click(App.withText(other.getView(), "Дворец спорта — Гродно Азот"));
        App.click(App.withText(other.getView(), "Гродно Азот — Дворец спорта"));
        App.click(App.withText(other.getView(), "OK"));
        App.waitFor(() -> set(401).equals(directions(favourite)));
        // The list's texts are passed as the failure message, so a missing time shows what was
        // listed instead.
        assertTrue(App.texts(favourite.recyclerView).toString(), App.texts(favourite.recyclerView).contains("10:07"));

        // On a starred detail, actionFavorite removes the favourite instead of opening the filter;
        // its row leaves favorite_stops.
        favourite.toolbar.getMenu().performIdentifierAction(R.id.actionFavorite, 0);
        App.waitFor(() -> saved("SELECT id FROM favorite_stops").isEmpty());
        activity.onBackPressed();
        // Back lands on the favourites list, which now shows favorite_empty.
        App.waitFor(() -> App.texts(App.top(activity).getView()).contains(activity.getString(R.string.favorite_empty)));
    }

    /** Stops tab (the bar's item 1), all stops, the stop. */
    private static StopDetailController openStop(MainActivity activity, String name) {
        App.tab(activity, 1);
        App.click(activity.findViewById(R.id.btnAllStops));
        App.waitFor(() -> App.texts(App.top(activity).getView()).contains(name));
        App.click(App.withText(App.top(activity).getView(), name));
        return (StopDetailController) App.top(activity);
    }

    private static FavoriteFilterController star(StopDetailController stop) {
        // On a stop that is not yet a favourite, actionFavorite opens the filter overlay rather
        // than saving at once.
        stop.toolbar.getMenu().performIdentifierAction(R.id.actionFavorite, 0);
        return overlay(stop);
    }

    /**
     * Also called with a FavoriteDetailController, which these calls show is a
     * StopDetailController.
     */
    private static FavoriteFilterController overlay(StopDetailController stop) {
        App.idle();
        Router router = stop.getChildRouter(stop.overlayContainer);
        // The idle call comes first so the push has happened; entry 0 of the overlay backstack is
        // the filter.
        FavoriteFilterController filter = (FavoriteFilterController) router.getBackstack().get(0).controller();
        // The rows must exist before withText can find them.
        App.waitFor(() -> filter.adapter.getItemCount() > 0);
        return filter;
    }

    /** Back to the main screen, Home (the bar's item 0), its Favourites link, the favourite. */
    private static FavoriteDetailController openFavourite(MainActivity activity, String name) {
        // The first press leaves the stop detail, the second leaves the all-stops list.
        activity.onBackPressed();
        activity.onBackPressed();
        App.idle();
        App.tab(activity, 0);
        App.click(activity.findViewById(R.id.circleLinkFavorite));
        App.waitFor(() -> App.texts(App.top(activity).getView()).contains(name));
        App.click(App.withText(App.top(activity).getView(), name));
        FavoriteDetailController favourite = (FavoriteDetailController) App.top(activity);
        // directions() reads displayer.response, so it must not be null when this returns.
        App.waitFor(() -> favourite.displayer.response != null);
        return favourite;
    }

    /** The directions the favourite's detail shows. */
    private static Set<Integer> directions(FavoriteDetailController favourite) {
        Set<Integer> ids = new HashSet<>();
        for (RouteOnStopVM route : favourite.displayer.response.routes) ids.add(route.directionId);
        return ids;
    }

    private static Set<Integer> saved(String sql) {
        Set<Integer> ids = new HashSet<>();
        try (Cursor cursor = DatabaseManager.getDb().query(sql)) {
            while (cursor.moveToNext()) {
                // The ids from every row go into one set; for 'SELECT id' each row adds a single
                // id.
                for (String id : cursor.getString(0).split(",")) ids.add(Integer.valueOf(id));
            }
        }
        return ids;
    }

    private static Set<Integer> set(Integer... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }
}
