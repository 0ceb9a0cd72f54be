/*
 * Checks, against the local test server, that tapping an arrival time in a stop's list opens that
 * trip's timeline in the stop's overlay router. It then checks that tapping another stop in the
 * timeline re-measures every stop's offset from the tapped one, and that the close button empties
 * the overlay again.
 */
package by.torsaro.schedulegrodno.screen.timeline;

import static org.junit.Assert.assertEquals;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeLineTest {
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    @Test
    public void anArrivalTimeOpensItsTripAndATappedStopBecomesTheActiveOne() {
        MainActivity activity = App.startWithCity();
        // The clock is set before the stop opens, so its arrivals are listed for Thursday from
        // 10:00.
        App.clock(GoesDay.THURSDAY, 10, 0);
        StopDetailController stop = App.openStop(activity, "Поликлиника");
        // the second arrival: route 1 towards the station, 10:05 here
        App.click(stop.recyclerView.getChildAt(1).findViewById(R.id.containerArriveTime));
        TimeLineController timeline = (TimeLineController) stop.getChildRouter(stop.overlayContainer)
                .getBackstack().get(0).controller();
        // The timeline loads its stops asynchronously, so the test waits until all four rows are
        // bound before reading them.
        App.waitFor(() -> timeline.adapter.getItemCount() == 4);
        // Offsets are measured from the opened stop, Поликлиника at 10:05: Девятовка at 10:00 is
        // -5 min and the station at 10:15 is 10 min, while the opened stop itself has no offset.
        assertEquals(Arrays.asList("1, Девятовка — Железнодорожный вокзал",
                "Девятовка", "-5 min", "10:00",
                "Поликлиника", "10:05",
                "Дворец спорта", "4 min", "10:09",
                "Железнодорожный вокзал", "10 min", "10:15"), App.texts(timeline.getView()));

        App.click(App.withText(timeline.recyclerView, "Дворец спорта"));
        // After tapping Дворец спорта (10:09), 10:00 gives -9 min, 10:05 gives -4 min and 10:15
        // gives 6 min. Only the list is read this time, so the route header is absent.
        assertEquals(Arrays.asList("Девятовка", "-9 min", "10:00",
                "Поликлиника", "-4 min", "10:05",
                "Дворец спорта", "10:09",
                "Железнодорожный вокзал", "6 min", "10:15"), App.texts(timeline.recyclerView));

        App.click(timeline.imageClose);
        App.waitFor(() -> !stop.getChildRouter(stop.overlayContainer).hasRootController());
    }
}
