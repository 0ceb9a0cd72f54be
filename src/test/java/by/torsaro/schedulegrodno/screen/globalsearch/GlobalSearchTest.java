/*
 * The first test creates a my stop named 'Дом 1' through the My stops constructor and opens the
 * search from bar item 3. It checks the results for three queries. It then checks that a tapped
 * result opens over the search in the section router and that back returns to it, and that the
 * search reopens after being closed. The second test restores the search by switching tabs,
 * presses back, and sends RxJava's errors to a reference so they can be checked. find waits until
 * the three data sets have loaded, types the text, and waits until that query is applied.
 */
package by.torsaro.schedulegrodno.screen.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.screen.SearchController;
import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorTaskController;
import by.torsaro.schedulegrodno.screen.home.HomeController;
import by.torsaro.schedulegrodno.screen.main.PhoneMainController;
import by.torsaro.schedulegrodno.screen.mystops.MyStopsController;
import by.torsaro.schedulegrodno.screen.mystops.details.MyStopDetailController;
import by.torsaro.schedulegrodno.screen.route.RouteDetailsController;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.screen.stops.StopsController;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Global search, pushed by the bottom bar's search item (its handler onSearchClick): my stops,
 * routes and stops whose names hold the typed text, in that order; a tapped one opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    @Test
    public void theTypedTextFindsMyStopsRoutesAndStopsInSections() {
        MainActivity activity = App.startWithCity();
        App.click(activity.findViewById(R.id.circleLinkMyStops));
        // The steps pick stop Южный and its direction towards Гродно Азот, then fabSaveMyStop
        // opens the naming task.
        App.click(activity.findViewById(R.id.fabAddMyStop));
        App.waitFor(() -> App.texts(App.top(activity).getView()).contains("Южный"));
        App.click(App.withText(App.top(activity).getView(), "Южный"));
        App.waitFor(() -> App.texts(App.top(activity).getView()).contains("Южный — Гродно Азот"));
        App.click(App.withText(App.top(activity).getView(), "Южный — Гродно Азот"));
        App.click(App.top(activity).getView().findViewById(R.id.fabSaveMyStop));
        ConstructorTaskController task = (ConstructorTaskController) App.top(activity);
        task.editName.setText("Дом 1");
        App.click(task.btnOk);
        App.waitFor(() -> App.top(activity) instanceof MyStopsController);
        activity.onBackPressed();
        App.idle();

        PhoneMainController main = (PhoneMainController) App.top(activity);
        App.tab(activity, 3);
        // The search is found in the section router by this tag.
        GlobalSearchController search = (GlobalSearchController) main.getChildRouter(main.sectionContainer)
                .getControllerWithTag("stops_map_search_dialog_activity");

        List<String> found = find(search, "1");
        // My stops come first, so 'Дом 1' leads the list.
        assertEquals("Дом 1", found.get(0));
        assertEquals(new HashSet<>(Arrays.asList("Дом 1", "1", "15", "Железнодорожный вокзал — Девятовка",
                "Девятовка — Железнодорожный вокзал", "Девятовка — Ольшанка", "Ольшанка — Девятовка")), new HashSet<>(found));
        // Set equality ignores order and repeats, so the size of 9 is checked apart from the seven
        // distinct texts.
        assertEquals(9, found.size());

        // A list comparison, so both the matches and their order are checked.
        assertEquals(Arrays.asList("Автовокзал", "Железнодорожный вокзал"), find(search, "вокзал"));

        search.editSearch.setText("метро");
        // A query with no match hides the list and shows global_search_empty.
        App.waitFor(() -> search.recyclerView.getVisibility() == View.GONE
                && activity.getString(R.string.global_search_empty).contentEquals(search.textEmpty.getText()));

        // a tapped result opens its screen over the search, and back returns to the search
        Router section = main.getChildRouter(main.sectionContainer);
        // Each tap comes after find, so the list holds this query's rows when withText looks for
        // the row.
        find(search, "1");
        App.click(App.withText(search.recyclerView, "Дом 1"));
        assertEquals("Дом 1", ((MyStopDetailController) top(section)).toolbar.getTitle().toString());
        activity.onBackPressed();
        App.idle();
        // The same instance, not a new search.
        assertSame(search, top(section));
        find(search, "1");
        App.click(App.withText(search.recyclerView, "Девятовка — Ольшанка"));
        assertEquals("Девятовка — Ольшанка", ((RouteDetailsController) top(section)).textDirectionName.getText().toString());
        activity.onBackPressed();
        App.idle();
        find(search, "вокзал");
        App.click(App.withText(search.recyclerView, "Автовокзал"));
        // The test waits for both the controller type and its name text before backing out.
        App.waitFor(() -> top(section) instanceof StopDetailController
                && App.texts(top(section).getView()).contains("Автовокзал"));

        // the search opens again after it was closed
        activity.onBackPressed();
        App.idle();
        activity.onBackPressed();
        App.idle();
        assertTrue(top(section) instanceof HomeController);
        App.tab(activity, 3);
        // Another tap on item 3 pushes a search again.
        assertTrue(top(section) instanceof SearchController);
    }

    @Test
    public void aQuickBackFromARestoredSearchClosesIt() {
        MainActivity activity = App.startWithCity();
        App.tab(activity, 1);
        App.tab(activity, 3);
        App.tab(activity, 2);
        // After tabs 1, 3, 2, 1 the search is still on top of the Stops section, as the next
        // assertion requires.
        App.tab(activity, 1);
        PhoneMainController main = (PhoneMainController) App.top(activity);
        Router section = main.getChildRouter(main.sectionContainer);
        assertTrue(top(section) instanceof SearchController);

        // an error on the main thread reaches RxJava's handler, which would not fail the test
        AtomicReference<Throwable> error = new AtomicReference<>();
        RxJavaPlugins.setErrorHandler(error::set);
        activity.onBackPressed();
        App.waitFor(() -> top(section) instanceof StopsController);
        // Runs main-thread work that is due within one second after the back press, before the
        // handler is reset.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RxJavaPlugins.reset();
        assertNull(error.get());
    }

    private static Controller top(Router router) {
        // The last backstack entry is the top; on an empty backstack get(-1) throws.
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    private static List<String> find(GlobalSearchController search, String text) {
        App.waitFor(() -> search.myStops != null && search.routes != null && search.stops != null);
        search.editSearch.setText(text);
        // Matching search.query to the text stops results left over from the previous query from
        // passing the check.
        App.waitFor(() -> text.equals(search.query) && search.recyclerView.getVisibility() == View.VISIBLE);
        return App.texts(search.recyclerView);
    }
}
