/*
 * Checks the main screen's weather card against the local server and the weather table in the app
 * database. Refresh fetches only when the check time stored in versions is more than an hour old.
 * Without a network the card shows its empty text and refresh stores nothing. The card shows the
 * cached point nearest to now, followed by the next three points. The tests write to the database
 * directly through DatabaseManager's BriteDatabase, whose change notifications make the card
 * redraw, and they set the last check time with stamp.
 */
package by.torsaro.schedulegrodno.screen.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;

import com.squareup.sqlbrite3.BriteDatabase;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * One hour in milliseconds (3,600,000); stored timestamps are in seconds, as forecast shows.
     */
    private static final long HOUR = 60 * 60 * 1000;

    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    @Test
    public void refreshFetchesTheServersForecastOnceTheCacheIsAnHourOld() throws Exception {
        MainActivity activity = App.startWithCity();
        // Starting the app fetches the server's forecast, which is eight points.
        App.waitFor(() -> App.count("SELECT * FROM weather") == 8);
        TextView temperature = activity.findViewById(R.id.textWeatherTemperature);
        App.waitFor(() -> temperature.getText().length() > 0);
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.weather_descriptions))
                .contains(((TextView) activity.findViewById(R.id.textWeatherDescription)).getText().toString()));

        // executeAndTrigger notifies the card's query, and 99 marks the cached rows so that any
        // later fetch shows up as a changed temperature.
        DatabaseManager.getDb().executeAndTrigger("weather", "UPDATE weather SET temperature = 99");
        App.waitFor(() -> temperature.getText().toString().equals("99°"));
        View refresh = activity.findViewById(R.id.buttonUpdateWeather);
        App.click(refresh);
        // The sleep and idle give a fetch, had one started, time to land. Since the cache is still
        // less than an hour old, 99 must remain.
        Thread.sleep(500);
        App.idle();
        assertEquals("99°", temperature.getText().toString());

        // A check time two hours back makes the cache stale, so refresh replaces 99 with the
        // server's value. The row count stays at 8, which shows the new points replace the old
        // ones rather than being added to them.
        stamp(System.currentTimeMillis() - 2 * HOUR);
        App.click(refresh);
        App.waitFor(() -> !temperature.getText().toString().equals("99°"));
        assertTrue(temperature.getText().toString().matches("-?\\d+°"));
        assertEquals(8, App.count("SELECT * FROM weather"));
    }

    @Test
    public void withoutNetworkTheCardSaysThereIsNoWeatherAndRefreshFetchesNothing() throws Exception {
        MainActivity activity = App.startWithCity();
        App.waitFor(() -> App.count("SELECT * FROM weather") == 8);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DatabaseManager.getDb().delete("weather", null);
        // A check time of 0 makes the cache stale, so only the missing network stops the refresh
        // from fetching.
        stamp(0);
        View noWeather = activity.findViewById(R.id.textNoWeather);
        App.waitFor(() -> noWeather.getVisibility() == View.VISIBLE);

        App.click(activity.findViewById(R.id.buttonUpdateWeather));
        Thread.sleep(500);
        App.idle();
        assertEquals(0, App.count("SELECT * FROM weather"));
        assertEquals(View.VISIBLE, noWeather.getVisibility());
    }

    @Test
    public void theCardShowsThePointClosestToNowThenTheNextOnes() {
        MainActivity activity = App.startWithCity();
        App.waitFor(() -> App.count("SELECT * FROM weather") == 8);
        View card = activity.findViewById(R.id.textWeatherTemperature).getRootView();
        long now = System.currentTimeMillis();

        // closest point an hour ago: it is now's weather, the three after it the forecast
        forecast(now, -4, 1, -1, 2, 2, 3, 5, 4, 8, 5, 11, 6);
        App.waitFor(() -> temperatures(activity).equals(Arrays.asList("2°", "3°", "4°", "5°")));

        // closest point an hour ahead: it is now's weather and the first forecast
        forecast(now, -5, 1, -2, 2, 1, 3, 4, 4, 7, 5, 10, 6);
        App.waitFor(() -> temperatures(activity).equals(Arrays.asList("3°", "3°", "4°", "5°")));

        // no point within three hours: no weather
        forecast(now, -5, 1, 4, 2);
        App.waitFor(() -> activity.findViewById(R.id.textNoWeather).getVisibility() == View.VISIBLE);
        assertTrue(App.texts(card).contains("No weather data"));
    }

    /** Replaces the cache by points at the given hours from now with the given temperatures. */
    private static void forecast(long now, int... hourTemperature) {
        BriteDatabase db = DatabaseManager.getDb();
        BriteDatabase.Transaction transaction = db.newTransaction();
        try {
            db.delete("weather", null);
            for (int i = 0; i < hourTemperature.length; i += 2) {
                ContentValues values = new ContentValues();
                // For example, hour 2 gives (now + 7,200,000) / 1000, which is in seconds; the
                // product is a long because HOUR is a long.
                values.put("timestamp", (now + hourTemperature[i] * HOUR) / 1000);
                values.put("temperature", hourTemperature[i + 1]);
                values.put("code", 800);
                db.insert("weather", SQLiteDatabase.CONFLICT_NONE, values);
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    private static List<String> temperatures(MainActivity activity) {
        return Arrays.asList(
                text(activity.findViewById(R.id.textWeatherTemperature)),
                text(activity.findViewById(R.id.forecastItem1).findViewById(R.id.textForecastTemp)),
                text(activity.findViewById(R.id.forecastItem2).findViewById(R.id.textForecastTemp)),
                text(activity.findViewById(R.id.forecastItem3).findViewById(R.id.textForecastTemp)));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Writes the weather_date_check row into versions, replacing any conflicting row, so each call
     * overwrites the previous check time.
     */
    private static void stamp(long millis) {
        DatabaseManager.getDb().insert("versions", SQLiteDatabase.CONFLICT_REPLACE,
                ViewGroupUtilsApi14.values("weather_date_check", millis));
    }
}
