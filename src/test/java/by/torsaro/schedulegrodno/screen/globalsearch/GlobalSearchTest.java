package by.torsaro.schedulegrodno.screen.globalsearch;

import static org.junit.Assert.assertEquals;

import android.view.View;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorTaskController;
import by.torsaro.schedulegrodno.screen.main.PhoneMainController;
import by.torsaro.schedulegrodno.screen.mystops.MyStopsController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Global search, pushed by the bottom bar's search item (its handler onSearchClick): my stops,
 * routes and stops whose names hold the typed text, in that order.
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
        GlobalSearchController search = (GlobalSearchController) main.getChildRouter(main.sectionContainer)
                .getControllerWithTag("stops_map_search_dialog_activity");

        List<String> found = find(search, "1");
        assertEquals("Дом 1", found.get(0));
        assertEquals(new HashSet<>(Arrays.asList("Дом 1", "1", "15", "Железнодорожный вокзал — Девятовка",
                "Девятовка — Железнодорожный вокзал", "Девятовка — Ольшанка", "Ольшанка — Девятовка")), new HashSet<>(found));
        assertEquals(9, found.size());

        assertEquals(Arrays.asList("Автовокзал", "Железнодорожный вокзал"), find(search, "вокзал"));

        search.editSearch.setText("метро");
        App.waitFor(() -> search.recyclerView.getVisibility() == View.GONE
                && activity.getString(R.string.global_search_empty).contentEquals(search.textEmpty.getText()));
    }

    private static List<String> find(GlobalSearchController search, String text) {
        App.waitFor(() -> search.myStops != null && search.routes != null && search.stops != null);
        search.editSearch.setText(text);
        App.waitFor(() -> text.equals(search.query) && search.recyclerView.getVisibility() == View.VISIBLE);
        return App.texts(search.recyclerView);
    }
}
