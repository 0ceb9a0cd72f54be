/*
 * Drives the timetable screen that opens from the first route row of the stop Ольшанка, with the
 * clock set to Saturday 23:50. One test reads the rows hour by hour for Saturday, then for Monday,
 * and taps a minute to open its trip's timeline. The other test follows the stop header row back
 * to the stop and the route header row on to the route. The helpers hours and row read only the
 * rows the RecyclerView has laid out, and both call App.texts on the list first, as every read in
 * this file does.
 */
package by.torsaro.schedulegrodno.screen.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.screen.route.RouteDetailsController;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.screen.timeline.TimeLineController;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    /** Hour shown -> minutes shown, of the laid-out rows. */
    private static Map<String, String> hours(TimeTableController timetable) {
        App.texts(timetable.recyclerView);
        Map<String, String> hours = new LinkedHashMap<>();
        for (int i = 0; i < timetable.recyclerView.getChildCount(); i++) {
            View row = timetable.recyclerView.getChildAt(i);
            hours.put(((TextView) row.findViewById(R.id.textHour)).getText().toString(),
                    row.findViewById(R.id.viewMinutes).getContentDescription().toString());
        }
        return hours;
    }

    private static TimeTableController openTimetable(MainActivity activity) {
        // The clock picks Saturday as the day shown and decides which trip counts as the next one.
        App.clock(GoesDay.SATURDAY, 23, 50);
        StopDetailController stop = App.openStop(activity, "Ольшанка");
        App.click(stop.recyclerView.getChildAt(0));
        // The route row opens the timetable as a new top controller, which App.top returns.
        return (TimeTableController) App.top(activity);
    }

    private static View row(TimeTableController timetable, String hour) {
        App.texts(timetable.recyclerView);
        for (int i = 0; i < timetable.recyclerView.getChildCount(); i++) {
            View row = timetable.recyclerView.getChildAt(i);
            if (hour.equals(((TextView) row.findViewById(R.id.textHour)).getText().toString())) return row;
        }
        // Throwing here makes a missing hour fail the test at once instead of handing null to the
        // caller.
        throw new AssertionError("no row for hour " + hour);
    }

    @Test
    public void aRouteOpensItsTimetableAtTheStopByHourForTheChosenDay() {
        MainActivity activity = App.startWithCity();
        TimeTableController timetable = openTimetable(activity);
        assertEquals(Arrays.asList("Saturday", "15", "Девятовка — Ольшанка", "Ольшанка", "конечная"),
                App.texts(timetable.appBarLayout));
        Map<String, String> hours = hours(timetable);
        // Each minute in the description is followed by a space, so one departure at :44 reads "44
        // ".
        assertEquals("44 ", hours.get("6"));
        assertEquals("14 44 ", hours.get("23"));
        // the marked 23:45 trip reaches the stop at 00:14, after 23 and with an asterisk; it is
        // the next one and its hour is highlighted
        assertEquals("0", hours.keySet().toArray()[hours.size() - 1]);
        assertEquals("14* ", hours.get("0"));
        TimeTableAdapter adapter = (TimeTableAdapter) timetable.recyclerView.getAdapter();
        // Only the next trip's hour gets the active background; other hours, such as 23, keep the
        // inactive one.
        assertEquals(adapter.activeBgColor, ((ColorDrawable) row(timetable, "0").getBackground()).getColor());
        assertEquals(adapter.inactiveBgColor, ((ColorDrawable) row(timetable, "23").getBackground()).getColor());

        // Spinner position 0 is Monday, and idling lets the day change rebuild the rows before
        // they are read again.
        timetable.daysSpinner.setSelection(0);
        App.idle();
        hours = hours(timetable);
        assertEquals("Monday", App.texts(timetable.daysSpinner).get(0));
        assertEquals("4 19 34 49 ", hours.get("7"));
        assertEquals("29 59* ", hours.get("23"));
        assertTrue(!hours.containsKey("0"));

        // a minute opens the timeline of its trip
        MinutesView minutes = row(timetable, "23").findViewById(R.id.viewMinutes);
        // This is the centre of the second cell in the Monday 23 row ("29 59* "), which is the
        // 23:59 trip. A down and an up at the same point make a tap.
        float x = minutes.minutesXPositions[1] + minutes.minuteWidth / 2f;
        float y = minutes.minutesYPositions[1] + minutes.minuteHeight / 2f;
        long now = SystemClock.uptimeMillis();
        minutes.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        minutes.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        App.idle();
        TimeLineController timeline = (TimeLineController) timetable.getChildRouter(timetable.overlayContainer)
                .getBackstack().get(0).controller();
        App.waitFor(() -> timeline.adapter.getItemCount() == 7);
        List<String> texts = App.texts(timeline.getView());
        // The timeline ends at the tapped stop, Ольшанка at 23:59, so the stop before it at 23:53
        // shows -6 min.
        assertEquals(Arrays.asList("Новый мост", "-6 min", "23:53", "Ольшанка", "23:59"), texts.subList(texts.size() - 5, texts.size()));
    }

    @Test
    public void theRouteRowOpensTheRouteAndTheStopRowGoesBackToTheStop() {
        MainActivity activity = App.startWithCity();
        TimeTableController timetable = openTimetable(activity);
        // The stop row in the timetable's header leads back to the stop's own screen.
        App.click(timetable.getView().findViewById(R.id.stopInfo));
        assertTrue(App.top(activity) instanceof StopDetailController);

        // From the stop, the first route row opens the timetable again, and its route row then
        // opens that route's details.
        App.click(((StopDetailController) App.top(activity)).recyclerView.getChildAt(0));
        App.click(App.top(activity).getView().findViewById(R.id.routeInfo));
        RouteDetailsController route = (RouteDetailsController) App.top(activity);
        assertEquals("15", route.routeModel.name);
        App.withText(route.getView(), "Девятовка — Ольшанка");
    }
}
