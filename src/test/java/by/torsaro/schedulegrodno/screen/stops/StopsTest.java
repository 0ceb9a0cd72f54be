/*
 * Exercises the stops screens: the recently opened list on the stops tab, the alphabetical list
 * with its letter markers and fast scroller, and the search that filters as text is typed. Each
 * test begins at App.startWithCity and moves through the app with clicks and back presses. A stop
 * opened from any of these lists is checked through StopDetailController's stopName. Lists fill
 * asynchronously, so counts and texts are waited on with App.waitFor before they are asserted.
 */
package by.torsaro.schedulegrodno.screen.stops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.torsaro.schedulegrodno.App;
import by.torsaro.schedulegrodno.MainActivity;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.Server;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.screen.stops.az.AzStopsController;
import by.torsaro.schedulegrodno.screen.stops.search.SearchStopsController;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StopsTest {
    @BeforeClass
    public static void server() throws Exception {
        Server.start();
    }

    /**
     * Ольшанка and then Южный are opened, so the recent container must list Южный first, each
     * followed by 'конечная'. Reopening Ольшанка moves it to the top, and the delete image must
     * empty the container.
     */
    @Test
    public void theStopsTabListsRecentlyOpenedStopsNewestFirstAndClearsThem() {
        MainActivity activity = App.startWithCity();
        App.openStop(activity, "Ольшанка");
        activity.onBackPressed();
        activity.onBackPressed();
        App.click(activity.findViewById(R.id.btnAllStops));
        AzStopsController az = (AzStopsController) App.top(activity);
        App.waitFor(() -> az.adapter.getItemCount() > 0);
        App.click(App.withText(az.recyclerView, "Южный"));
        activity.onBackPressed();
        activity.onBackPressed();

        ViewGroup recent = activity.findViewById(R.id.containerRecently);
        App.waitFor(() -> recent.getChildCount() == 2);
        assertEquals(Arrays.asList("Южный", "конечная", "Ольшанка", "конечная"), App.texts(recent));

        // Child 1 is the second row, Ольшанка, because Южный was opened later.
        App.click(recent.getChildAt(1));
        assertEquals("Ольшанка", ((StopDetailController) App.top(activity)).stopName);
        activity.onBackPressed();
        // opened again, it moves to the top
        App.waitFor(() -> App.texts(activity.findViewById(R.id.containerRecently)).get(0).equals("Ольшанка"));

        App.click(activity.findViewById(R.id.imageDeleteRecent));
        App.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.containerRecently)).getChildCount() == 0);
    }

    /**
     * With the fixed screen size the list cannot show all 13 items, so Южный stays off screen
     * until the fast scroller is dragged.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void allStopsAreGroupedByLetterAndTheFastScrollerReachesTheLastStop() {
        MainActivity activity = App.startWithCity();
        App.click(((ViewGroup) activity.findViewById(R.id.bottomBar)).getChildAt(1));
        App.click(activity.findViewById(R.id.btnAllStops));
        AzStopsController az = (AzStopsController) App.top(activity);
        // The letter is a text inside the first stop row of its group, found there as
        // textNameIndex, so 13 counts stops and letters add no items of their own.
        App.waitFor(() -> az.adapter.getItemCount() == 13);
        // the letter shows only at the first stop of its group
        assertEquals(Arrays.asList("А", "Автовокзал", "Г", "Гродно Азот", "проходная", "Д", "Дворец спорта", "Девятовка"),
                App.texts(az.recyclerView).subList(0, 8));
        assertTrue(!App.texts(az.recyclerView).contains("Южный"));

        View scroller = az.fastScroller;
        long now = SystemClock.uptimeMillis();
        // The touch lands one pixel above the scroller's bottom edge, the position for the end of
        // the list; the up event releases the drag.
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, scroller.getHeight() - 1, 0));
        // the letter bubble stays above the finger, on the screen
        View bubble = activity.findViewById(R.id.textFastScrollIndex);
        // The bubble must have been laid out with a height, and its bottom, translation plus
        // height, must not pass the scroller's height.
        assertTrue(bubble.getHeight() > 0 && bubble.getTranslationY() + bubble.getHeight() <= scroller.getHeight());
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, scroller.getHeight() - 1, 0));
        App.idle();
        assertTrue(App.texts(az.recyclerView).contains("Южный"));
        // The last visible row must be Южный's, carrying the letter Ю for its group.
        assertEquals("Ю", ((TextView) az.recyclerView.getChildAt(az.recyclerView.getChildCount() - 1).findViewById(R.id.textNameIndex)).getText().toString());

        App.click(App.withText(az.recyclerView, "Южный"));
        assertEquals("Южный", ((StopDetailController) App.top(activity)).stopName);
    }

    /**
     * Two letters only bring the 'Type at least 3 letters' hint. Matching ignores case, since
     * 'ПЛО' finds both площадь names, and a name that starts with the text comes first. No match
     * hides the list and shows 'No stops found', and tapping a result opens that stop.
     */
    @Test
    public void stopSearchFiltersAsTheUserTypes() {
        MainActivity activity = App.startWithCity();
        App.click(((ViewGroup) activity.findViewById(R.id.bottomBar)).getChildAt(1));
        App.click(activity.findViewById(R.id.actionSearchStops));
        SearchStopsController search = (SearchStopsController) App.top(activity);

        // Each setText is followed by a wait, because the filter result appears after the text
        // change rather than at once.
        search.editSearch.setText("пл");
        App.waitFor(() -> search.textEmpty.getText().toString().equals("Type at least 3 letters"));
        // a name that starts with the text comes before one that has it further in
        search.editSearch.setText("ПЛО");
        App.waitFor(() -> search.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Площадь Ленина", "Советская площадь", "ул. Советская"), App.texts(search.recyclerView));
        search.editSearch.setText("метро");
        App.waitFor(() -> search.recyclerView.getVisibility() == View.GONE);
        assertEquals("No stops found", search.textEmpty.getText().toString());

        search.editSearch.setText("южн");
        App.waitFor(() -> search.recyclerView.getVisibility() == View.VISIBLE);
        App.click(search.recyclerView.getChildAt(0));
        assertEquals("Южный", ((StopDetailController) App.top(activity)).stopName);
    }
}
