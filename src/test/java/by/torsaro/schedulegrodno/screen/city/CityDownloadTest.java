/*
 * Robolectric tests of loading a city's schedule from the local test server into the database. One
 * test checks the row counts and schedule_version after App.startWithCity. Another stops the
 * server so the city screen shows its IO error text. A third drives CityLoader directly, comparing
 * a load at the stored version, a load after the version is lowered, and a load with fullUpdate
 * set. The load helper stores the response from its observer, binds the load to Observable.never,
 * and waits until a response has arrived.
 */
package by.torsaro.schedulegrodno.screen.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.data.city.CityLoadResponse;
import by.torsaro.schedulegrodno.data.city.CityLoader;
import by.torsaro.schedulegrodno.data.city.CityManager;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.main.PhoneMainController;

import com.squareup.sqlbrite3.BriteDatabase;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityDownloadTest {
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    @Test
    public void choosingACityDownloadsItsScheduleAndOpensTheMainScreen() {
        MainActivity activity = App.startWithCity();

        assertTrue(App.top(activity) instanceof PhoneMainController);
        assertEquals("grodno", CityManager.getSelected().niceName);
        // The expected counts for the test server's data.
        assertEquals(13, App.count("SELECT * FROM stops"));
        assertEquals(5, App.count("SELECT * FROM routes"));
        assertEquals(10, App.count("SELECT * FROM directions"));
        assertEquals("2", App.value("SELECT value FROM versions WHERE name = 'schedule_version'"));
    }

    @Test
    public void withTheServerStoppedTheCityScreenShowsItsErrorState() throws Exception {
        MainActivity activity = App.start();
        // Stopped after the activity starts but before a city is chosen, so the download that
        // choosing starts finds no server.
        Server.stop();
        try {
            App.chooseCity(activity, "Grodno");
            CityController controller = (CityController) App.top(activity);
            // Waits for mState 2, then compares the loading widget's text with
            // cities_message_error_io.
            App.waitFor(() -> controller.mState == 2);
            assertEquals(activity.getString(R.string.cities_message_error_io),
                    controller.loadingWidget.textLoadingState.getText().toString());
        } finally {
            // Restarted in finally so later tests in the class still find a running server even
            // when an assertion fails.
            Server.start();
        }
    }

    @Test
    public void anOlderVersionGetsAPartialUpdateAndTheCurrentOneNothing() {
        App.startWithCity();
        BriteDatabase db = DatabaseManager.getDb();
        db.execute("UPDATE stops SET name = 'local' WHERE id = 1");
        db.execute("DELETE FROM routes WHERE id = 5");

        // At the stored version '2' a plain load changes nothing: stop 1 keeps 'local' and route 5
        // stays deleted.
        load();
        assertEquals("local", App.value("SELECT name FROM stops WHERE id = 1"));
        assertEquals(0, App.count("SELECT * FROM routes WHERE id = 5"));

        // With the version lowered to '1', the load restores route 5, leaves stop 1 as 'local' and
        // sets the version back to '2'.
        db.execute("UPDATE versions SET value = '1' WHERE name = 'schedule_version'");
        load();
        assertEquals("local", App.value("SELECT name FROM stops WHERE id = 1"));
        assertEquals(1, App.count("SELECT * FROM routes WHERE id = 5"));
        assertEquals("2", App.value("SELECT value FROM versions WHERE name = 'schedule_version'"));

        CityLoader loader = new CityLoader();
        // With fullUpdate set, the local name on stop 1 is overwritten.
        loader.fullUpdate = true;
        load(loader);
        assertTrue(!"local".equals(App.value("SELECT name FROM stops WHERE id = 1")));
    }

    private static void load() {
        load(new CityLoader());
    }

    private static void load(CityLoader loader) {
        // A one-element array lets the anonymous observer store the response that the waiting
        // lambda reads.
        CityLoadResponse[] response = new CityLoadResponse[1];
        loader.load(CityManager.getSelected(), new DisposableObserverAdapter<CityLoadResponse>() {
            @Override
            public void onNext(CityLoadResponse r) {
                response[0] = r;
            }
        }, RxLifecycle.bind(Observable.never()));
        App.waitFor(() -> response[0] != null);
        // Every load in these tests must report success.
        assertTrue(response[0].success);
    }
}
