/*
 * Robolectric tests of the Routes tab: one pager page per route type, a grid or list per page, the
 * direction choice, reloads after database triggers, and the number-pad search. openRoutes finds
 * the pager as the first controller in the main screen's section router and waits for its pages.
 * page reads the texts of a page's first controller through the adapter's visible routers.
 */
package by.torsaro.schedulegrodno.screen.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.screen.main.PhoneMainController;
import by.torsaro.schedulegrodno.screen.route.RouteDetailsController;
import by.torsaro.schedulegrodno.screen.routes.pager.RoutesPagerController;
import by.torsaro.schedulegrodno.screen.routes.search.SearchRoutesController;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    /**
     * Starts the local server once, before any test in the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    @Test
    public void theRoutesTabHasAPagePerTypeAndAGridTapOpensTheDirectionChoice() {
        MainActivity activity = App.startWithCity();
        RoutesPagerController pager = openRoutes(activity);

        assertEquals(Arrays.asList("Bus", "Trolleybus"), App.texts(pager.tabLayout));
        // the titles can be read on the strip
        int strip = ((ColorDrawable) pager.tabLayout.getBackground()).getColor();
        ColorStateList titles = pager.tabLayout.getTabTextColors();
        // Both the selected and the default title colors must differ from the strip color.
        assertNotEquals(strip, titles.getColorForState(new int[] {android.R.attr.state_selected}, 0));
        assertNotEquals(strip, titles.getDefaultColor());
        App.waitFor(() -> page(pager, 1).size() == 2 && page(pager, 0).size() == 3);
        assertEquals(Arrays.asList("1", "15", "20"), page(pager, 0));
        assertEquals(Arrays.asList("5", "7"), page(pager, 1));

        App.click(App.withText(pager.getView(), "15"));
        View overlay = activity.findViewById(R.id.overlayContainer);
        // Tapping route 15 in the grid offers its two directions.
        assertEquals(Arrays.asList("Девятовка — Ольшанка", "Ольшанка — Девятовка"), App.texts(overlay));
        App.click(App.withText(overlay, "Ольшанка — Девятовка"));
        App.waitFor(() -> App.top(activity) instanceof RouteDetailsController);
        assertEquals("Ольшанка — Девятовка", ((RouteDetailsController) App.top(activity)).textDirectionName.getText().toString());

        // back on the tab, the pages are bound again and still follow the database
        activity.onBackPressed();
        App.waitFor(() -> App.top(activity) instanceof PhoneMainController);
        // executeAndTrigger, unlike execute, notifies the pages, so the trolleybus page drops from
        // "5" and "7" to "5".
        DatabaseManager.getDb().executeAndTrigger("directions", "UPDATE directions SET active = 0 WHERE id_route = 4");
        App.waitFor(() -> page(pager, 1).equals(Arrays.asList("5")));
    }

    @Test
    public void theListShowsADirectionPerRouteAndATapOpensIt() {
        MainActivity activity = App.startWithCity();
        RoutesPagerController pager = openRoutes(activity);
        App.waitFor(() -> page(pager, 0).size() == 3);

        // Switches the pages from the grid to a list of number and direction rows.
        App.click(activity.findViewById(R.id.actionRoutesView));
        assertEquals(Arrays.asList("1", "Железнодорожный вокзал — Девятовка", "15", "Девятовка — Ольшанка",
                "20", "Южный — Гродно Азот"), page(pager, 0));
        View row = App.withText(pager.getView(), "Девятовка — Ольшанка");
        App.click(row.findViewById(R.id.imageSwitchDirection));
        // The switch icon swaps the row's direction in place.
        assertEquals(Arrays.asList("15", "Ольшанка — Девятовка"), App.texts(row));
        App.click(row);
        App.waitFor(() -> App.top(activity) instanceof RouteDetailsController);
        assertEquals("Ольшанка — Девятовка", ((RouteDetailsController) App.top(activity)).textDirectionName.getText().toString());

        // the view type is kept for the next start
        App.restart();
        RoutesPagerController again = openRoutes(App.controller.get());
        App.waitFor(() -> page(again, 0).contains("Южный — Гродно Азот"));
    }

    @Test
    public void routesAreOrderedByNumberAndOnlyActiveOnesGetPages() {
        App.startWithCity();
        // Plain execute before openRoutes, so the first load already sees the new names.
        DatabaseManager.getDb().execute("UPDATE routes SET name = '100' WHERE id = 5");
        DatabaseManager.getDb().execute("UPDATE routes SET name = '9' WHERE id = 2");
        RoutesPagerController pager = openRoutes(App.controller.get());
        App.waitFor(() -> page(pager, 1).size() == 2 && page(pager, 0).size() == 3);
        // Numbers are ordered by value: 1, 9, 100, whereas as strings "100" would come before "9".
        assertEquals(Arrays.asList("1", "9", "100"), page(pager, 0));

        // a schedule change that leaves no active trolleybus drops its page
        DatabaseManager.getDb().executeAndTrigger("routes", "UPDATE routes SET active = 0 WHERE type = 1");
        // With no active route of type 1 the adapter keeps a single page.
        App.waitFor(() -> pager.pagerAdapter.getCount() == 1);
        assertEquals(Arrays.asList("Bus"), App.texts(pager.tabLayout));
        App.waitFor(() -> page(pager, 0).size() == 3);
    }

    @Test
    public void searchFiltersRoutesByTheTypedNumber() {
        MainActivity activity = App.startWithCity();
        // Renames route 20 so the search has a name with a letter.
        DatabaseManager.getDb().execute("UPDATE routes SET name = '20А' WHERE id = 5");
        openRoutes(activity);
        App.click(activity.findViewById(R.id.actionRoutesSearch));
        SearchRoutesController search = (SearchRoutesController) App.top(activity);
        // Keys are pressed only after the routes have loaded.
        App.waitFor(() -> search.routes != null);

        key(search, R.id.key5);
        App.waitFor(() -> search.recyclerView.getVisibility() == View.VISIBLE);
        // Typing 5 lists 15 and 5.
        assertEquals(Arrays.asList("15", "5"), App.texts(search.recyclerView));
        key(search, R.id.key0);
        // "50" matches no route, so the not-found message shows.
        App.waitFor(() -> search.textMessage.getText().toString().equals(activity.getString(R.string.routes_search_not_found)));
        App.click(search.imageBackspace);
        App.click(search.imageBackspace);
        // Two backspaces clear the input and bring back the empty-input message.
        App.waitFor(() -> search.textMessage.getText().toString().equals(activity.getString(R.string.routes_search_empty)));
        key(search, R.id.key2);
        key(search, R.id.key0);
        key(search, R.id.keyAbc);
        App.waitFor(() -> search.recyclerView.getVisibility() == View.VISIBLE);
        // After 2, 0 and keyAbc only "20А" is listed.
        assertEquals(Arrays.asList("20А"), App.texts(search.recyclerView));

        App.click(App.withText(search.recyclerView, "20А"));
        App.click(App.withText(search.overlayContainer, "Гродно Азот — Южный"));
        App.waitFor(() -> App.top(activity) instanceof RouteDetailsController);
        assertEquals("Гродно Азот — Южный", ((RouteDetailsController) App.top(activity)).textDirectionName.getText().toString());
    }

    static void key(SearchRoutesController search, int id) {
        // Clicks a key of the search's own number pad by its view id.
        App.click(search.getView().findViewById(id));
    }

    static RoutesPagerController openRoutes(MainActivity activity) {
        App.tab(activity, 2);
        PhoneMainController main = (PhoneMainController) App.top(activity);
        RoutesPagerController pager = (RoutesPagerController)
                main.getChildRouter(main.sectionContainer).getBackstack().get(0).controller();
        // Waits until the adapter has at least one page before the pager is returned.
        App.waitFor(() -> pager.pagerAdapter.getCount() > 0);
        return pager;
    }

    /** The texts of the page at the position. */
    static List<String> page(RoutesPagerController pager, int position) {
        // The page at the position must already have a router in visibleRouters, or get throws.
        return App.texts(pager.pagerAdapter.visibleRouters.get(position).getBackstack().get(0).controller().getView());
    }
}
