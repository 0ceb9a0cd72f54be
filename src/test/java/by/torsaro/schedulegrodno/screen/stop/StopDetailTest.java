/*
 * Opens a stop's detail screen under Robolectric and checks what it shows. Most tests fix the
 * clock through App.clock. The tests cover the arrival list sorted by next arrival or by route, a
 * picked day or time and its clearing, a remembered day and its expiry, trips past midnight, the
 * favourite star and the asterisk dialog. The recycler view is read as one flat list of texts,
 * usually four per arrival (route, direction, time, minutes), which the rows and times helpers
 * slice. Each test starts the app again with App.startWithCity. Preferences and database rows
 * written by one step are read back by later steps of the same test.
 */
package by.torsaro.schedulegrodno.screen.stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.screen.favorite.filter.FavoriteFilterController;
import by.torsaro.schedulegrodno.screen.stops.az.AzStopsController;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StopDetailTest {
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    /**
     * Returns the first count texts, or all of them when the list is shorter, because Math.min
     * keeps subList from throwing on a short list.
     */
    private static List<String> rows(StopDetailController stop, int count) {
        List<String> texts = App.texts(stop.recyclerView);
        return texts.subList(0, Math.min(count, texts.size()));
    }

    /**
     * Twenty texts cover five arrivals. The day and time pickers must show the fixed clock,
     * Thursday and 10:00, because nothing has been picked.
     */
    @Test
    public void aStopListsItsArrivingRoutesInOrderOfNextArrival() {
        MainActivity activity = App.startWithCity();
        App.clock(GoesDay.THURSDAY, 10, 0);
        StopDetailController stop = App.openStop(activity, "Поликлиника");

        // 09:54 (six minutes ago) is gone, 09:55 (five minutes ago) still shows
        assertEquals(Arrays.asList(
                "15", "Ольшанка — Девятовка", "09:55", "-5 min",
                "1", "Девятовка — Железнодорожный вокзал", "10:05", "5 min",
                "1", "Железнодорожный вокзал — Девятовка", "10:09", "9 min",
                "15", "Ольшанка — Девятовка", "10:10", "10 min",
                "15", "Девятовка — Ольшанка", "10:19", "19 min"), rows(stop, 20));
        assertEquals("Thursday", stop.dayPiker.textDay.getText().toString());
        assertEquals("10:00", stop.timePicker.textTime.getText().toString());
    }

    /**
     * After one press of the sort button, arrivals are grouped by route number. A route whose last
     * arrival has passed shows it ('-5 min') ahead of its next time, so that row has five texts. A
     * stop opened next from the A–Z list must start at orderType 0, and one press there sets 1.
     */
    @Test
    public void theSortButtonListsRoutesByNameWithTheirLastAndNextArrivalAndIsRemembered() {
        MainActivity activity = App.startWithCity();
        App.clock(GoesDay.THURSDAY, 10, 0);
        StopDetailController stop = App.openStop(activity, "Поликлиника");

        App.click(stop.imageSort);
        assertEquals(Arrays.asList(
                "1", "Железнодорожный вокзал — Девятовка", "10:09", "9 min",
                "1", "Девятовка — Железнодорожный вокзал", "10:05", "5 min",
                "15", "Девятовка — Ольшанка", "10:19", "19 min",
                "15", "Ольшанка — Девятовка", "-5 min", "10:10", "10 min"), rows(stop, 20));

        activity.onBackPressed();
        App.click(App.withText(((AzStopsController) App.top(activity)).recyclerView, "Южный"));
        StopDetailController next = (StopDetailController) App.top(activity);
        // The sort is pressed only once the displayer reports a valid list, so the click acts on a
        // loaded screen.
        App.waitFor(() -> next.displayer.valid());
        assertEquals(0, next.orderType);
        App.click(next.imageSort);
        assertEquals(1, next.orderType);
    }

    /**
     * The clock stays at Thursday 10:00 while Saturday and then 06:00 are picked, so the four
     * listed times must follow the picks. Clearing both pickers returns them to today and the
     * current time and hides the day's clear icon.
     */
    @Test
    public void aPickedDayOrTimeChangesTheArrivalsUntilItIsCleared() {
        MainActivity activity = App.startWithCity();
        App.clock(GoesDay.THURSDAY, 10, 0);
        StopDetailController stop = App.openStop(activity, "Поликлиника");

        App.click(stop.dayPiker);
        App.click(App.withText(stop.overlayContainer, "Saturday"));
        assertEquals("Saturday", stop.dayPiker.textDay.getText().toString());
        assertEquals(Arrays.asList("09:55", "10:05", "10:19", "10:19"), times(stop));

        App.click(stop.timePicker);
        // Robolectric's latest dialog is the time picker just opened; updateTime and the positive
        // button set 06:00 as a user would.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals("06:00", stop.timePicker.textTime.getText().toString());
        assertEquals(Arrays.asList("06:05", "06:19", "06:19", "06:25"), times(stop));

        App.click(stop.timePicker.imageClear);
        App.click(stop.dayPiker.imageClear);
        // The expected day comes from asGoes of the current calendar and is compared as the string
        // of its nameId.
        GoesDay today = ViewGroupUtilsApi14.asGoes(Calendar.getInstance());
        assertEquals(activity.getString(today.nameId), stop.dayPiker.textDay.getText().toString());
        assertEquals("10:00", stop.timePicker.textTime.getText().toString());
        assertEquals(View.GONE, stop.dayPiker.imageClear.getVisibility());
        // the cleared day is not remembered: the next stop opens on today, the day shown
        assertSame(today, Core.instance.date.daysSubject.getValue().day);
    }

    /**
     * Takes the time texts of the first four arrivals at offsets 2, 6, 10 and 14 of sixteen texts.
     * It assumes four texts per row, so a five-text row would shift the offsets.
     */
    private static List<String> times(StopDetailController stop) {
        List<String> rows = rows(stop, 16);
        return Arrays.asList(rows.get(2), rows.get(6), rows.get(10), rows.get(14));
    }

    /**
     * Remembering Sunday stores 'SUNDAY' and an expiry at 04:00 that is at most 25 hours ahead. A
     * restart reads the day back for any stop and keeps the clear icon visible. After the expiry
     * is moved into the past, a pause and resume must return to today with changed false.
     */
    @Test
    public void aRememberedDayHoldsUntilFourInTheMorning() {
        MainActivity activity = App.startWithCity();
        App.clock(GoesDay.THURSDAY, 10, 0);
        StopDetailController stop = App.openStop(activity, "Поликлиника");
        App.click(stop.dayPiker);
        // Remember is switched on before the day is picked, and the preferences read below must
        // then hold the day.
        App.click(stop.overlayContainer.findViewById(R.id.containerRemember));
        App.click(App.withText(stop.overlayContainer, "Sunday"));
        assertEquals("Sunday", stop.dayPiker.textDay.getText().toString());

        SharedPreferences preferences = ((PreferencesSettings) Core.instance.settings).preferences();
        assertEquals("SUNDAY", preferences.getString("day_remembered", null));
        long expiration = preferences.getLong("day_remembered_expiration", 0);
        Calendar expires = Calendar.getInstance();
        expires.setTimeInMillis(expiration);
        assertEquals(4, expires.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, expires.get(Calendar.MINUTE));
        long ahead = expiration - System.currentTimeMillis();
        // Example: from 10:00, the next day's 04:00 is 18 hours, 64 800 000 ms, ahead, which is
        // above 0 and inside the 25-hour bound.
        assertTrue(ahead > 0 && ahead <= 25 * 3600 * 1000L);

        // a new start reads the remembered day back
        MainActivity again = App.restart();
        assertSame(GoesDay.SUNDAY, Core.instance.date.daysSubject.getValue().day);
        StopDetailController other = App.openStop(again, "Южный");
        assertEquals("Sunday", other.dayPiker.textDay.getText().toString());
        assertEquals(View.VISIBLE, other.dayPiker.imageClear.getVisibility());

        // once expired, the app is back on today
        preferences.edit().putLong("day_remembered_expiration", System.currentTimeMillis() - 1).apply();
        // The expiry is set to one millisecond before now, and a pause and resume of the activity
        // must be enough for the app to drop the remembered day.
        App.controller.pause().resume();
        assertSame(ViewGroupUtilsApi14.asGoes(Calendar.getInstance()), Core.instance.date.daysSubject.getValue().day);
        assertTrue(!Core.instance.date.daysSubject.getValue().changed);
    }

    /**
     * At Saturday 23:50, the marked short trip reaching Ольшанка at 00:14 is 24 minutes away.
     * Picking 00:10 brings it to 4 minutes, so a picked time after midnight still counts against
     * Saturday's evening trips, and the asterisk stays on the marked trip.
     */
    @Test
    public void tripsPastMidnightCountOnTheEveningsDayAndMarkedTripsGetAnAsterisk() {
        MainActivity activity = App.startWithCity();
        App.clock(GoesDay.SATURDAY, 23, 50);
        StopDetailController stop = App.openStop(activity, "Ольшанка");
        // the 23:45 departure from Девятовка runs short (marked) and reaches Ольшанка at 00:14
        assertEquals(Arrays.asList("15", "Девятовка — Ольшанка", "00:14", "24 min*"), App.texts(stop.recyclerView));

        App.click(stop.timePicker);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(0, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(Arrays.asList("15", "Девятовка — Ольшанка", "00:14", "4 min*"), App.texts(stop.recyclerView));

        // before 3 a.m. the day is still the one before
        Calendar sunday = Calendar.getInstance();
        // Only the hour changes between the two checks on the same date, so the switch from
        // Saturday to Sunday falls between 01:30 and 03:00.
        sunday.set(2026, Calendar.DECEMBER, 20, 1, 30);
        assertSame(GoesDay.SATURDAY, ViewGroupUtilsApi14.asGoes(sunday));
        sunday.set(Calendar.HOUR_OF_DAY, 3);
        assertSame(GoesDay.SUNDAY, ViewGroupUtilsApi14.asGoes(sunday));
    }

    /**
     * The star opens FavoriteFilterController as the first overlay entry, and OK saves the stop as
     * a favourite. The star pressed again removes it, which leaves favorite_stops empty and the
     * menu title back to 'Add to favourites'.
     */
    @Test
    public void theStarOpensTheRouteFilterAndRemovesAFavourite() {
        MainActivity activity = App.startWithCity();
        StopDetailController stop = App.openStop(activity, "Ольшанка");
        App.click(stop.toolbar.findViewById(R.id.actionFavorite));
        assertTrue(stop.getChildRouter(stop.overlayContainer).getBackstack().get(0).controller()
                instanceof FavoriteFilterController);
        App.click(App.withText(stop.overlayContainer, "OK"));
        // isFavorite is updated after the click rather than during it, so the test waits before
        // reading the menu title.
        App.waitFor(() -> stop.favoriteLoader.isFavorite);
        assertEquals("Remove from favourites", stop.toolbar.getMenu().findItem(R.id.actionFavorite).getTitle().toString());

        App.click(stop.toolbar.findViewById(R.id.actionFavorite));
        App.waitFor(() -> !stop.favoriteLoader.isFavorite);
        assertEquals(0, DatabaseManager.getDb().query("SELECT * FROM favorite_stops").getCount());
        assertEquals("Add to favourites", stop.toolbar.getMenu().findItem(R.id.actionFavorite).getTitle().toString());
    }

    /**
     * Opening Ольшанка shows the asterisk dialog. After its negative button is pressed, opening
     * Южный must create no new dialog, so the latest dialog must be the same instance as before.
     */
    @Test
    public void theAsteriskIsExplainedUntilTheUserAsksNotToSeeItAgain() {
        MainActivity activity = App.startWithCity();
        App.openStop(activity, "Ольшанка");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();

        activity.onBackPressed();
        App.click(App.withText(((AzStopsController) App.top(activity)).recyclerView, "Южный"));
        App.idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
